/*
 * Loads a user's salary revisions, payouts, ESOP grants and ESOP info from the repository. Each
 * history request builds its sort string from an Int choice that the screen posts to the matching
 * sort LiveData. These values are read only when a history call is made, so the choice must be set
 * before a page is requested.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.esops.ESOPsHistoryResponse
import com.elvavel.app.features.userprofile.model.esops.EsopsInfoResponse
import com.elvavel.app.features.userprofile.model.esops.EsopsInfoResponseObject
import com.elvavel.app.features.userprofile.model.esops.PayoutsHistoryResponse
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionHistoryResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.customtable.types.LocalizedLabelFormatter
import com.elvavel.app.resource.Resource

class EsopsViewModel constructor(
    private val userProfileRepository: UserProfileRepository,
) :
    ViewModel() {
    /**
     * Must be assigned before any history call runs while a sort value is set, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUserProfileUtils: LocalizedLabelFormatter

    fun getSalaryRevisionHistory(
        page: Int?,
        userId: Long
    ): LiveData<Resource<SalaryRevisionHistoryResponse>> {
        // With no sort picked, the value is null, the let is skipped and "createdOn,desc" is sent;
        // a set Int goes through the formatter instead.
        val sort = salaryRevisionSort.value?.let { mUserProfileUtils.getPercentageSortParam(it) } ?: "createdOn,desc"
        return userProfileRepository.getSalaryRevisionHistory(page, userId, sort)
    }

    fun getPayoutsHistory(
        page: Int?,
        userId: Long
    ): LiveData<Resource<PayoutsHistoryResponse>> {
        val sort = payoutsSort.value?.let { mUserProfileUtils.getAmountSortParam(it) } ?: "createdOn,desc"
        return userProfileRepository.getPayoutsHistory(page, userId, sort)
    }

    fun getEsopsHistory(
        page: Int?,
        userId: Long
    ): LiveData<Resource<ESOPsHistoryResponse>> {
        // ESOP grants default to "givenOn,desc" rather than a createdOn order.
        val sort = esopsSort.value?.let { mUserProfileUtils.getSortParam(it) } ?: "givenOn,desc"
        return userProfileRepository.getEsopsHistory(page, userId, sort)
    }

    fun getEsopsInfo(
        userId: Long
    ): LiveData<Resource<EsopsInfoResponse>> {
        return userProfileRepository.getEsopsInfo(userId)
    }

    val esopsInfoData = MutableLiveData<EsopsInfoResponseObject>()
    val salaryRevisionSort = MutableLiveData<Int>()
    val payoutsSort = MutableLiveData<Int>()
    val esopsSort = MutableLiveData<Int>()
}
