/*
 * Forwards onboarding actions to UserProfileRepository: loading a sample profile and the user's
 * onboarding status, skipping a step, resetting the password and saving the About Me section. Each
 * method returns the repository's LiveData of a Resource, which the caller observes for the
 * outcome, and nothing is stored in the view model. For About Me, a caller first assembles the
 * request with buildAboutMeRequest and then passes it to submitAboutMe with the user id.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.userprofile.model.onboarding.OnBoardingResponse
import com.elvavel.app.features.userprofile.model.sampleprofile.SampleProfileResponse
import com.elvavel.app.features.userprofile.model.updaterequest.AboutMeRequest
import com.elvavel.app.features.userprofile.model.updaterequest.ResetPasswordRequest
import com.elvavel.app.features.userprofile.model.updaterequest.SkipRequest
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class OnBoardingViewModel2(private val userProfileRepository: UserProfileRepository) : ViewModel() {
    fun fetchSampleProfile(): LiveData<Resource<SampleProfileResponse>> =
        userProfileRepository.getSampleProfile()

    fun fetchOnBoarding(id: Long): LiveData<Resource<OnBoardingResponse>> =
        userProfileRepository.getOnboardingStatus(id)

    fun skipOnBoarding(skipRequest: SkipRequest): LiveData<Resource<CommonResponse>> =
        userProfileRepository.skipOnboardingStep(skipRequest)

    /**
     * Both values are wrapped as given, nulls included; no check that they match or are non-null
     * is made here.
     */
    fun resetPassword(
        password: String?, confirmPassword: String?,
    ): LiveData<Resource<CommonResponse>> =
        userProfileRepository.resetPassword(ResetPasswordRequest(password, confirmPassword))

    /**
     * Only maps arguments into AboutMeRequest's positional order (hobby, onBoardingNote, note,
     * mentorSkill, github) and makes no repository call; swapping two String arguments would still
     * compile but fill the wrong field.
     */
    fun buildAboutMeRequest(
        note: String?,
        github: String?,
        hobby: List<TagResponseItem>?,
        mentorSkill: List<TagResponseItem>?,
        onBoardingNote: String?,
    ): AboutMeRequest {
        return AboutMeRequest(hobby, onBoardingNote, note, mentorSkill, github)
    }

    fun submitAboutMe(id: Long, aboutMeRequest: AboutMeRequest): LiveData<Resource<OnBoardingResponse>> =
        userProfileRepository.updateAboutMe(id, aboutMeRequest)
}
