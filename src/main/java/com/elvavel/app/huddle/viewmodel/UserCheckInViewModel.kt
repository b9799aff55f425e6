/*
 * Loads a paged list of check-ins using filters held in params, which setParams fills before
 * getUserCheckIn reads them. Each query reads the current params value once, so later changes to
 * params do not alter a query already made. The class also forwards two summary lookups.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.HuddleUserCheckInResponse
import com.elvavel.app.features.huddle.model.UserCheckInParams
import com.elvavel.app.huddle.types.ReportType
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class UserCheckInViewModel(private val huddleRepository: HuddleRepository) : NotificationViewModel() {

    private val params = MutableLiveData<UserCheckInParams>()

    override val moduleNames: List<String> = arrayListOf(
        "GLOBAL_HUDDLE_CHECKIN_MODULE"
    )

    fun getUserCheckIn(
        pageNo: Int,
        huddleId: Long? = null,
        pageSize: Int = 10
    ): LiveData<Resource<HuddleUserCheckInResponse>> {

        // With no type set and a huddleId given, check-ins are fetched by huddle and date range,
        // and pageSize is unused. Otherwise the type falls back to SELF and the huddle comes from
        // params, or 0, not from the argument. For example, empty params with huddleId 5 give
        // fetchUserCheckIns(5, null, null, pageNo).
        return if (params.value?.type == null && huddleId != null) {
            huddleRepository.fetchUserCheckIns(
                huddleId,
                params.value?.startDate,
                params.value?.endDate,
                pageNo
            )
        } else {
            huddleRepository.fetchCheckInsByType(
                params.value?.type ?: ReportType.SELF,
                pageNo,
                pageSize,
                params.value?.date,
                params.value?.teamIds,
                params.value?.huddleId ?: 0
            )
        }
    }

    fun getParams(): MutableLiveData<UserCheckInParams> = params

    fun getCheckInSummary(userId: Long, feedId: Long): LiveData<Resource<CommonResponse>> =
        huddleRepository.fetchSummary(userId, feedId)

    fun getCheckInDetails(userId: Long, checkInId: Long): LiveData<Resource<CommonResponse>> =
        huddleRepository.fetchCheckInSummary(userId, checkInId)

    /**
     * LiveData.setValue must be called on the main thread.
     */
    fun setParams(userCheckInParam: UserCheckInParams) {
        params.value = userCheckInParam
    }

}
