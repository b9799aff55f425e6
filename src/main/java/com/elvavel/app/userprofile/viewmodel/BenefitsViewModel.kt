/*
 * Exposes the benefits screen's salary revision, ESOP award and payout, insurance and dependent
 * operations by passing each call straight to UserProfileRepository and returning the
 * LiveData<Resource<...>> it produces. The view model keeps no state of its own, so the caller
 * must observe each returned LiveData, and calling a method twice makes two independent repository
 * calls. Nullable request bodies are passed through unchanged, and nothing here checks them.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.esops.AwardEsopsRequestBody
import com.elvavel.app.features.userprofile.model.esops.AwardEsopsResponse
import com.elvavel.app.features.userprofile.model.esops.PayoutRequestBody
import com.elvavel.app.features.userprofile.model.esops.UdatePayoutResponse
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoResponse
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoResponseObject
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoValueItem
import com.elvavel.app.features.userprofile.model.insurance.RelationshipStatusResponse
import com.elvavel.app.features.userprofile.model.insurance.UpdateInsuranceDependentDetailsResponse
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionRequestBody
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionUpdateResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class BenefitsViewModel(private val userProfileRepository: UserProfileRepository):ViewModel() {


    fun reviseSalary(
        userId: Long,
        request: SalaryRevisionRequestBody?
    ): LiveData<Resource<SalaryRevisionUpdateResponse>> {
        return userProfileRepository.updateSalaryRevision(userId, request)
    }

    fun awardEsops(
        userId: Long,
        request: AwardEsopsRequestBody?
    ): LiveData<Resource<AwardEsopsResponse>> {
        return userProfileRepository.awardEsops(userId, request)
    }

    /**
     * Unlike awardEsops, which is keyed by the user id, this targets an existing ESOP by esopId
     * through submitAwardEsops, with the same request and response types.
     */
    fun updateEsops(
        esopId: Long,
        request: AwardEsopsRequestBody?
    ): LiveData<Resource<AwardEsopsResponse>> {
        return userProfileRepository.submitAwardEsops(esopId, request)
    }

    fun updatePayout(
        esopId: Long,
        request: PayoutRequestBody?
    ): LiveData<Resource<UdatePayoutResponse>> {
        return userProfileRepository.updatePayout(esopId, request)
    }

    /**
     * fetchRelationshipStatuses and fetchDependentStatuses share a response type but call
     * different repository methods, getRelationshipStatuses and getRelationshipStatusList, so they
     * are not interchangeable.
     */
    fun fetchRelationshipStatuses(): LiveData<Resource<RelationshipStatusResponse>> {
        return userProfileRepository.getRelationshipStatuses()
    }

    fun updateInsuranceInfo(
        userId: Long,
        request: InsuranceInfoResponseObject?
    ): LiveData<Resource<InsuranceInfoResponse>> {

        return userProfileRepository.updateInsuranceInfo(userId, request)
    }

    fun updateInsuranceDependent(
        userId: Long,
        request: InsuranceInfoValueItem?
    ): LiveData<Resource<UpdateInsuranceDependentDetailsResponse>> {

        return userProfileRepository.updateInsuranceDependent(userId, request)
    }

    fun fetchDependentStatuses():  LiveData<Resource<RelationshipStatusResponse>>{
        return userProfileRepository.getRelationshipStatusList()
    }

    /**
     * Removal goes through the generic deleteProfileEntry, so both the entry id and its section id
     * are required.
     */
    fun deleteInsurancePolicy(id: Long, sectionId: Long): LiveData<Resource<CommonResponse>> {
        return userProfileRepository.deleteProfileEntry(id,sectionId)
    }
}
