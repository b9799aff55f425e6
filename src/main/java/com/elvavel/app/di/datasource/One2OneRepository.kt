/*
 * Wraps One2OneService so callers pass only a page, a filter or an id. Each method reads the
 * customer id from AppController at call time and adds the fixed "v1.0" version. List calls also
 * add a page size of 10. The method then returns the service's LiveData unchanged. The service
 * object is built once, on first use, and shared by all calls.
 */
package com.elvavel.app.di.datasource

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.one2one.model.One2OneDetailListFilterParam
import com.elvavel.app.features.one2one.model.One2OneFilterParam
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailContentItem
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailListResponse
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.one2one.model.getone2oneschedule.ScheduleOne2OneRO
import com.elvavel.app.features.one2one.model.getone2oneschedule.ScheduleOne2OneResponse
import com.elvavel.app.features.one2one.model.recordone2one.One2OneRecordResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.one2one.api.One2OneService
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

class One2OneRepository constructor(
    val serviceProvider: ServiceFactory, customPreference: PreferenceStore<Any>,
    helper: AppDisplayHelper
) {

    /**
     * Created on the first access to api rather than at construction, so building the repository
     * does not ask serviceProvider for a service.
     */
    private val apiLazy: Lazy<One2OneService> = lazy { serviceProvider.getOne2OneService() }
    private val api: One2OneService get() = apiLazy.value



    /**
     * Each filter field becomes null when filter is null. Retrofit omits null query values, so
     * with no filter the server gets just page and size, one page of 10.
     */
    fun getMyOne2OneList(
        page: Int, filter: One2OneFilterParam?
    ): LiveData<Resource<MyOne2OneListResponse>> {
        return api.getMyOne2OneList(
            AppController.getInstance().getCustomerId(),
            "v1.0",
            page,
            10,
            filter?.sort,
            filter?.one2OneWithUserIds,
            filter?.reportingManagersIds,
            filter?.one2OneWithTeamIds,
            filter?.dueOnStatus,
            filter?.lastOne2OneFromDateMills,
            filter?.lastOne2OneToDateMills,
            filter?.pendingOnMe,
            filter?.pendingOnOthers,
            filter?.dueOnFromDateMills,
            filter?.dueOnToDateMills,
            filter?.onlyLinkedToAppraisal,
            filter?.includeSubTeams
        )
    }

    /**
     * Same shape as getMyOne2OneList, except it sends onlyDirectReportees where that method sends
     * onlyLinkedToAppraisal.
     */
    fun getReporteeList(
        page: Int,
        filter: One2OneFilterParam?
    ): LiveData<Resource<MyOne2OneListResponse>> {
        return api.getReporteeList(
            AppController.getInstance().getCustomerId(),
            "v1.0",
            page,
            10,
            filter?.sort,
            filter?.one2OneWithUserIds,
            filter?.reportingManagersIds,
            filter?.one2OneWithTeamIds,
            filter?.dueOnStatus,
            filter?.lastOne2OneFromDateMills,
            filter?.lastOne2OneToDateMills,
            filter?.pendingOnMe,
            filter?.pendingOnOthers,
            filter?.dueOnFromDateMills,
            filter?.dueOnToDateMills,
            filter?.onlyDirectReportees,
            filter?.includeSubTeams
        )
    }

    /**
     * Takes no arguments beyond the customer id and version.
     */
    fun getSchedule(): LiveData<Resource<ScheduleOne2OneResponse>> {
        return api.getSchedule(
            AppController.getInstance().getCustomerId(),
            "v1.0"
        )
    }

    fun updateSchedule(schedule: ScheduleOne2OneRO?): LiveData<Resource<ScheduleOne2OneResponse>> {
        return api.updateSchedule(
            AppController.getInstance().getCustomerId(),
            "v1.0",
            schedule
        )
    }

    /**
     * userId goes into the request path and selects whose records are listed. The filter's user
     * ids narrow that list further.
     */
    fun getRecordList(
        page: Int,
        filter: One2OneDetailListFilterParam?,
        userId: Long
    ): LiveData<Resource<One2OneDetailListResponse>> {
        // The last argument is always true or false, never null. Type 0 gives true. Any other
        // type, a null type or a null filter gives false, so the flag is always sent.
        return api.getRecordList(
            AppController.getInstance().getCustomerId(),
            "v1.0",
            userId,
            page,
            10,
            filter?.one2OneWithUserIds,
            filter?.o2oFrom,
            filter?.o2oTo,
            filter?.isLinkedToAppraisal,
            // type 0 asks for the user's own one-on-ones only
            filter?.type == 0
        )
    }

    /**
     * The record id is a path segment, and the result is the generic UpdateApiResponse.
     */
    fun deleteRecord(recordId: Long): LiveData<Resource<UpdateApiResponse>> {
        return api.deleteRecord(
            AppController.getInstance().getCustomerId(),
            "v1.0",
            recordId
        )
    }

    /**
     * targetUserId names the user whose record path is written, and item becomes the request body.
     * A null item is passed through as is.
     */
    fun saveRecord(
        targetUserId: Long, item: One2OneDetailContentItem?
    ): LiveData<Resource<One2OneRecordResponse>> {
        return api.saveRecord(
            AppController.getInstance().getCustomerId(),
            "v1.0", targetUserId, item
        )
    }


}
