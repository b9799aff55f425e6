/*
 * Forwards the caller's arguments to the shifts service from ServiceFactory and returns its
 * LiveData without transforming it. It fixes the API version path segment, so callers supply only
 * customer, paging and body data.
 */
package com.elvavel.app.features.shifts.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.shifts.model.TeamShiftResponse
import com.elvavel.app.features.shifts.model.UserShiftRequestBody
import com.elvavel.app.features.shifts.model.UserShiftsResponse
import com.elvavel.app.resource.Resource

/**
 * Fetches shift reports through the shifts service
 */
class ShiftRepository(private val serviceProvider: ServiceFactory) {

    /**
     * The arguments pass through in the same order as the ShiftApi parameters.
     */
    fun getTeamShifts(
        customerId: Long,
        page: Int,
        size: Int,
        sort: String,
        showImmediate: Boolean,
        userShiftRequestBody: UserShiftRequestBody
    ): LiveData<Resource<TeamShiftResponse>> {
        // The service is fetched from the factory on each call, and "v1.0" fills the versionId
        // path segment.
        return serviceProvider.getShiftsService()
            .fetchTeamShifts("v1.0", customerId, page, size, sort, showImmediate, userShiftRequestBody)
    }

    fun getUserShifts(
        customerId: Long,
        userId: Long,
        userShiftRequestBody: UserShiftRequestBody
    ): LiveData<Resource<UserShiftsResponse>> {
        // Uses the same fixed "v1.0" version as the team request.
        return serviceProvider.getShiftsService()
            .fetchUserShifts("v1.0", customerId, userId, userShiftRequestBody)
    }
}
