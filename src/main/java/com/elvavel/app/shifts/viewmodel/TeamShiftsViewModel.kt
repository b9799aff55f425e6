/*
 * Passes team shift queries from the UI layer straight to the shift repository and returns its
 * LiveData of a Resource-wrapped team response unchanged.
 */
package com.elvavel.app.shifts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.shifts.model.TeamShiftResponse
import com.elvavel.app.features.shifts.model.UserShiftRequestBody
import com.elvavel.app.features.shifts.repository.ShiftRepository

class TeamShiftsViewModel(private val shiftsRepository: ShiftRepository) : ViewModel() {

    /**
     * Arguments are forwarded in the same order, with no defaults, checks or caching added here.
     */
    fun getTeamShifts(
            teamId: Long,
            page: Int,
            size: Int,
            sort: String,
            isActive: Boolean,
            userShiftRequestBody: UserShiftRequestBody
    ): LiveData<Resource<TeamShiftResponse>> {
        return shiftsRepository.getTeamShifts(teamId,page,size,sort,isActive,userShiftRequestBody)
    }
}
