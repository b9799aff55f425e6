/*
 * Fetches the signed-in user's most recent leave requests as a short preview list. The user id is
 * read from stored preferences on each call.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.features.leave.model.RequestStatusListResponse
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class LeaveViewModel(private val leaveRepository: LeaveRepository) : NotificationViewModel() {

    override val moduleNames: List<String> = listOf(
        "GLOBAL_LEAVE_MODULE"
    )

    /**
     * Fixed query settings ask for three items sorted by createdOn in descending order, so the
     * newest requests come first.
     */
    companion object {
        private const val PAGE_SIZE = 3
        private const val SORT_BY_CREATED_ON = "createdOn,desc"
    }

    fun getLeaveRequests(): LiveData<Resource<RequestStatusListResponse>> {
        // The id is read on every call rather than cached, so a changed stored userId is picked up
        // by the next fetch.
        val userId = AppController.getInstance().getPreference().getLong("userId")
        return leaveRepository.getRequestStatusList(
            userId = userId,
            page = 0,
            size = PAGE_SIZE,
            sortedBy = SORT_BY_CREATED_ON
        )
    }
}
