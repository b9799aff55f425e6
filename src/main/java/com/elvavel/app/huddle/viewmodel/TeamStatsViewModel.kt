package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.TeamStatsResponseObject
import com.elvavel.app.resource.Resource

class TeamStatsViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {


    /**
     * pageSize defaults to 10. Because huddleId follows it without a default, callers must use
     * named arguments to omit pageSize.
     */
    fun getTeamStats(
        customerId: Long,
        reportType: String,
        pageNumber: Int,
        date: String,
        teamId: Long,
        pageSize: Int = 10,
        huddleId: Long
    ): LiveData<Resource<TeamStatsResponseObject>> =
        huddleRepository.fetchTeamStats(customerId, reportType, pageNumber, pageSize, date, teamId, huddleId)
}
