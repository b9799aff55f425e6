/*
 * Searches teams one page at a time by forwarding page, query and captcha to the user hierarchy
 * repository and returning its LiveData unchanged.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.user.repository.UserHierarchyRepository
import com.elvavel.app.resource.Resource

class TeamSearchViewModel(private val peopleRepository: UserHierarchyRepository) : ViewModel() {


    /**
     * Nothing in this class writes or reads this; callers set and observe it.
     */
    var teamResult = MutableLiveData<TeamResponseItem>()

    fun searchTeams(
        page: Int,
        query: String,
        captcha: Boolean
    ): LiveData<Resource<TeamResponse>> {
        return peopleRepository.getTeams(page, query, captcha)
    }
}
