/*
 * Serves leave approval queries and leave responses to the UI by forwarding each call to one of
 * two injected repositories and returning their LiveData unchanged. Both list loads unpack the
 * same PendingLeaveFilterParam into separate repository arguments in a fixed order. The only state
 * held is the two repositories, so calls may come in any order.
 */
package com.elvavel.app.injection.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.resource.Resource
import com.elvavel.app.features.approval.repository.LeaveApprovalRepository
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.features.approval.model.LeaveApprovalListResponse
import com.elvavel.app.features.approval.model.PendingLeaveFilterParam
import com.elvavel.app.features.leave.model.UserLeaveResponse
import com.elvavel.app.features.leave.model.UserLeaveResponseObject

class LeaveApprovalViewModel(private val approvalRepository: LeaveApprovalRepository, private val leaveRepository: LeaveRepository) : ViewModel() {

    /**
     * Sends the page and every filter field, including leaveStatus, to fetchLeaveApprovals.
     */
    fun loadPendingApprovals(
        customerId: Long,
        userId: Long,
        page: Int,
        filterSortFilterParam: PendingLeaveFilterParam
    ): LiveData<Resource<LeaveApprovalListResponse>> {
        return approvalRepository.fetchLeaveApprovals(
            customerId,
            userId,
            page,
            filterSortFilterParam.showImmediate,
            filterSortFilterParam.sort,
            filterSortFilterParam.requestedBy,
            filterSortFilterParam.teamIds,
            filterSortFilterParam.reportingManagerIds,
            filterSortFilterParam.startDate,
            filterSortFilterParam.endDate,
            filterSortFilterParam.locationIds,
            filterSortFilterParam.leaveCategory,
            filterSortFilterParam.leaveStatus
        )
    }

    /**
     * Uses fetchLeaveApprovalsSimple with the same fields as loadPendingApprovals except
     * leaveStatus, so any status set in the filter has no effect on this load.
     */
    fun loadApprovalHistory(
        customerId: Long,
        userId: Long,
        page: Int,
        filterSortFilterParam: PendingLeaveFilterParam
    ): LiveData<Resource<LeaveApprovalListResponse>> {
        return approvalRepository.fetchLeaveApprovalsSimple(
            customerId,
            userId,
            page,
            filterSortFilterParam.showImmediate,
            filterSortFilterParam.sort,
            filterSortFilterParam.requestedBy,
            filterSortFilterParam.teamIds,
            filterSortFilterParam.reportingManagerIds,
            filterSortFilterParam.startDate,
            filterSortFilterParam.endDate,
            filterSortFilterParam.locationIds,
            filterSortFilterParam.leaveCategory
        )
    }

    /**
     * Goes through the leave repository's respondToLeave rather than the approval repository, so
     * the answer to a leave request is sent by the same repository that serves leave data.
     */
    fun applyLeave(leaveResponse: UserLeaveResponseObject): LiveData<Resource<UserLeaveResponse>> {
        return leaveRepository.respondToLeave(leaveResponse)
    }
}
