/*
 * Supplies the onboarding status for an id by returning UserProfileRepository's
 * LiveData<Resource<OnBoardingResponse>> directly, holding no state, so each call goes back to the
 * repository.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.onboarding.OnBoardingResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class OnBoardingViewModel(private val userProfileRepository: UserProfileRepository):ViewModel() {

    fun fetchOnBoarding(id: Long): LiveData<Resource<OnBoardingResponse>> {
        return userProfileRepository.getOnboardingStatus(id)
    }

}
