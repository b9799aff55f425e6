/*
 * Fetches a team's word cloud by passing company and team ids to TeamHumRepository and returns its
 * LiveData of a Resource unchanged, keeping no state.
 */
package com.elvavel.app.features.teamHum.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.teamHum.repository.TeamHumRepository
import com.elvavel.app.features.teamHum.model.WordCloudResponse

class WordCloudViewModel(private val teamHumRepository: TeamHumRepository) : ViewModel() {
    fun getWordCloud(companyId : Long, teamId: Long) : LiveData<Resource<WordCloudResponse>> {
        return teamHumRepository.getWordCloud(companyId, teamId)
    }
}
