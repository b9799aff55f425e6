package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.TeamStatsResponseObject
import com.elvavel.app.resource.Resource

class TeamStatsViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {


    /**
     * size defaults to 10. Because userId follows it without a default, callers must use named
     * arguments to omit size.
     */
    fun getTeamStats(
        huddleId: Long,
        type: String,
        pageNo: Int,
        date: String,
        customerId: Long,
        size: Int = 10,
        userId: Long
    ): LiveData<Resource<TeamStatsResponseObject>> =
        huddleRepository.fetchTeamStats(huddleId, type, pageNo, size, date, customerId, userId)
}
