/*
 * Turns leave-screen requests into LeaveApi calls, so callers pass only user, leave, date and
 * paging values. Each method fills in the path and query values the endpoint also needs. It reads
 * the customer id from AppController.instance at call time and adds a hard-coded API version
 * string. The LiveData from LeaveApi is returned unchanged, with no caching or mapping here. The
 * only state held is the lazily obtained LeaveApi, which all methods share.
 */
package com.elvavel.app.features.leave.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.leave.model.LeaveActivityLogRsp
import com.elvavel.app.features.leave.model.LeaveCategoryRsp
import com.elvavel.app.features.leave.model.LeaveCountModelV2
import com.elvavel.app.features.leave.model.LeaveDetailResponse
import com.elvavel.app.features.leave.model.MyAvailableLeaveResponseObject
import com.elvavel.app.features.leave.model.MyLeaveTimeLineResponseObject
import com.elvavel.app.features.leave.model.MyTeamLeaveTimeLineResponseObjecV2
import com.elvavel.app.features.leave.model.RequestStatusListResponse
import com.elvavel.app.features.leave.model.UserLeaveRequest
import com.elvavel.app.features.leave.model.UserLeaveRequestObject
import com.elvavel.app.features.leave.model.UserLeaveResponse
import com.elvavel.app.features.leave.model.UserLeaveResponseObject
import com.elvavel.app.leave.api.LeaveApi
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper

class LeaveRepository(
        val serviceProvider: ServiceFactory,
        customPreference: PreferenceStore<Any>,
        helper: AppDisplayHelper
) {
    /**
     * The service is fetched from serviceProvider on first use, not at construction, and then
     * reused by every method; Kotlin's default lazy is synchronized, so concurrent first calls
     * still share one instance.
     */
    private val leaveApi: LeaveApi by lazy { serviceProvider.getLeaveService() }

    /**
     * currentDate and filterBy go out as raw query strings with no formatting here, so callers
     * must pass them already in the form the endpoint accepts.
     */
    fun getLeaveTimeline(userId: Long, currentDate: String, filterBy: String): LiveData<Resource<MyLeaveTimeLineResponseObject>> {
        return leaveApi.getLeaveTimeline("v2.0", AppController.instance.customerId,
                userId,
                currentDate,
                filterBy
        )
    }

    /**
     * showAppliedBy is sent under the query name showImmediate. Any of the four id lists, and
     * includeHoliday, may be null, and Retrofit then leaves that parameter out of the URL.
     */
    fun getTeamLeaveTimeline(userId: Long, page: Int, size: Int, currentDate: String, filterBy: String, usersIds: List<Long>?, teamIds: List<Long>?, locationIds: List<Long>?,
                             reportingManagerIds: List<Long>?, showAppliedBy: Boolean, includeHoliday: Boolean?):
            LiveData<Resource<MyTeamLeaveTimeLineResponseObjecV2>> {
        return leaveApi.getTeamLeaveTimeline(
                "v2.0",
                AppController.instance.customerId,
                userId,
                page,
                size,
                currentDate,
                filterBy,
                usersIds, teamIds,
                locationIds,
                reportingManagerIds,
                showAppliedBy,
                includeHoliday
        )
    }

    /**
     * sortedBy is sent as the sort query value; page and size pass through without bounds checks.
     */
    fun getRequestStatusList(userId: Long, page: Int, size: Int, sortedBy: String): LiveData<Resource<RequestStatusListResponse>> {
        return leaveApi.getRequestStatusList("v2.0",
                AppController.instance.customerId,
                userId,
                page,
                size,
                sortedBy
        )
    }

    /**
     * Categories use the v1.0 route and need no user id, only the customer.
     */
    fun getLeaveCategories(): LiveData<Resource<LeaveCategoryRsp>> {
        return leaveApi.getLeaveCategories("v1.0", AppController.instance.customerId)
    }

    /**
     * The timeZone query is always the literal UTC, whatever the device's zone, and request is
     * sent as the JSON body as given.
     */
    fun applyLeave(request: UserLeaveRequestObject): LiveData<Resource<UserLeaveRequest>> {
        return leaveApi.requestLeave("v2.0", AppController.instance.customerId, "UTC", request)
    }

    /**
     * This is the v1.0 userLeave/respond route; everything about the response travels in
     * leaveResponse.
     */
    fun respondToLeave(leaveResponse: UserLeaveResponseObject): LiveData<Resource<UserLeaveResponse>> {
        return leaveApi.respondToLeave("v1.0", AppController.instance.customerId, leaveResponse)
    }

    /**
     * leaveId fills the path, so the same id also works with getLeaveActivityLog.
     */
    fun getLeaveDetail(leaveId: Long): LiveData<Resource<LeaveDetailResponse>> {
        return leaveApi.getLeaveDetail("v2.0", AppController.instance.customerId, leaveId)
    }

    fun getAvailableLeave(userId: Long): LiveData<Resource<MyAvailableLeaveResponseObject>> {
        return leaveApi.getAvailableLeave("v2.0", AppController.instance.customerId, userId)
    }

    /**
     * Example: userId 7, leaveId 3, fromDate 100, toDate 200 gives
     * .../customer/{customerId}/user/7/getDaysCountForLeave?leaveId=3&fromDate=100&toDate=200&timeZone=UTC,
     * with the zone fixed as in applyLeave.
     */
    fun getLeaveCount(userId: Long, leaveId: Long, fromDate: Long, toDate: Long): LiveData<Resource<LeaveCountModelV2>> {
        return leaveApi.getLeaveCount("v2.0", AppController.instance.customerId,
                userId, leaveId, fromDate, toDate, "UTC")

    }

    fun getLeaveActivityLog(leaveId: Long): LiveData<Resource<LeaveActivityLogRsp>> {
        return leaveApi.getLeaveActivityLog("v1.0", AppController.instance.customerId, leaveId)
    }

}
