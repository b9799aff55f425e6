/*
 * Fetches leave approval lists from an approval service that is created once and then reused, and
 * returns each result as LiveData of a Resource. Both fetch methods go through getApi, which
 * builds the service on first use. Each fetch adds a fixed version string and the customer id from
 * AppController. It then forwards the caller's page, sort, date and filter arguments in the same
 * order. No response data is kept in the repository.
 */
package com.elvavel.app.features.approval.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.approval.api.LeaveApprovalApi
import com.elvavel.app.features.approval.model.LeaveApprovalListResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

class LeaveApprovalRepository(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    helper: AppDisplayHelper
) {

    /**
     * Created on the first getApi call and kept for the life of the repository. Kotlin's default
     * lazy is synchronized, so concurrent first calls still build the service once. Here
     * serviceProvider() resolves to the member function below, which returns the constructor's
     * factory.
     */
    private val apiLazy = lazy { serviceProvider().getApprovalService() }

    fun serviceProvider(): ServiceFactory {
        return serviceProvider
    }

    private fun getApi(): LeaveApprovalApi {
        return apiLazy.value
    }

    fun fetchLeaveApprovals(
        employeeId: Long,
        companyId: Long,
        page: Int,
        isFilterApplied: Boolean,
        sort: String,
        leaveTypesFilter: List<Long>?,
        leaveStatusFilter: List<Long>?,
        approverFilter: List<Long>?,
        startDate: Long?,
        endDate: Long?,
        departmentFilter: List<Long>?,
        alloyTabIds: List<String>?,
        filerTags: List<String>?
    ): LiveData<Resource<LeaveApprovalListResponse>> {
        // The customer id is read from AppController on every call rather than captured at
        // construction, so a change there applies to the next fetch. Null filters and dates are
        // passed through as null.
        return getApi().getMyApprovalList(
            "v2.0",
            AppController.getInstance().getCustomerId(),
            employeeId,
            companyId,
            page,
            isFilterApplied,
            sort,
            leaveTypesFilter,
            leaveStatusFilter,
            approverFilter,
            startDate,
            endDate,
            departmentFilter,
            alloyTabIds,
            filerTags
        )
    }

    /**
     * Same arguments as fetchLeaveApprovals minus filerTags, but it calls getApprovalList instead
     * of getMyApprovalList. Choose by endpoint, not by how many filters are set.
     */
    fun fetchLeaveApprovalsSimple(
        employeeId: Long,
        companyId: Long,
        page: Int,
        isFilterApplied: Boolean,
        sort: String,
        leaveTypesFilter: List<Long>?,
        leaveStatusFilter: List<Long>?,
        approverFilter: List<Long>?,
        startDate: Long?,
        endDate: Long?,
        departmentFilter: List<Long>?,
        alloyTabIds: List<String>?
    ): LiveData<Resource<LeaveApprovalListResponse>> {
        return getApi().getApprovalList(
            "v2.0",
            AppController.getInstance().getCustomerId(),
            employeeId,
            companyId,
            page,
            isFilterApplied,
            sort,
            leaveTypesFilter,
            leaveStatusFilter,
            approverFilter,
            startDate,
            endDate,
            departmentFilter,
            alloyTabIds
        )
    }
}
