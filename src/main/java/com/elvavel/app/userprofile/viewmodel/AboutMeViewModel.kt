package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.userprofile.model.onboarding.OnBoardingResponse
import com.elvavel.app.features.userprofile.model.updaterequest.AboutMeRequest
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource
import com.elvavel.app.resource.EmptyResource

/**
 * Groups the about-me summary lookups. Each getter forwards its id to one repository call and
 * returns the result unchanged.
 */
class AboutMeViewModel constructor(
    private val userProfileRepository: UserProfileRepository,
    private val commonRepository: ServiceRepository
) :
    ViewModel() {
    /**
     * The user whose about-me a posted request updates; the caller sets it to the profile's user
     * before posting to aboutMeRequest.
     */
    var userId: Long = 0L

    fun getAppraisalSummary(userId: Long) = userProfileRepository.getAppraisalSummary(userId)
    fun getSummary(userId: Long, tabId: Long) = userProfileRepository.getSummaryV3Paired(userId, tabId)
    fun getJobSummary(employeeId: Long) = userProfileRepository.getSummaryV2(employeeId)
    fun getExperienceSummary(employeeId: Long) = userProfileRepository.getSummary(employeeId)
    fun getSkillsSummary(employeeId: Long) = userProfileRepository.getSummaryV1(employeeId)
    fun getProjectsSummary(employeeId: Long) = userProfileRepository.getSummaryV3Legacy(employeeId)
    fun getCertificationSummary(employeeId: Long) = userProfileRepository.getSummaryV3(employeeId)
    fun getLanguageSummary(employeeId: Long) = userProfileRepository.getSummaryV2ById(employeeId)

    /**
     * This one goes through the shared ServiceRepository rather than UserProfileRepository.
     */
    fun getUpdateResponse(employeeId: Long) =
        commonRepository.getUpdate(employeeId)

    fun getAddressSummary(employeeId: Long) = userProfileRepository.getSummaryV1_0(employeeId)

    /**
     * Values posted here are the input of the switchMap set up in init.
     */
    val aboutMeRequest = MutableLiveData<AboutMeRequest>()

    /**
     * Result of the update call for each posted about-me request.
     */
    val aboutMeResponse: LiveData<Resource<OnBoardingResponse>>

    /**
     * A null request maps to an empty resource, so no update call is made for it.
     */
    init {
        // Maps each posted about-me request to its update call; the resulting LiveData is kept in aboutMeResponse
        aboutMeResponse = Transformations.switchMap<AboutMeRequest, Resource<OnBoardingResponse>>(aboutMeRequest) { request ->
            if (request != null) {
                userProfileRepository.updateAboutMe(userId, request)
            } else {
                EmptyResource.empty()
            }
        }
    }
}
