/*
 * Forwards two profile header calls to UserProfileRepository: loading the location options offered
 * during onboarding and saving an edited header object for a user id. Both return the repository's
 * LiveData of a Resource, and no state is kept.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.locationsearch.OnBoardingLocationResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponseObject
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class UserProfileHeaderViewModel(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    fun fetchOnBoardingLocations(): LiveData<Resource<OnBoardingLocationResponse>> =
        userProfileRepository.getOnboardingLocations()

    /**
     * The header object is passed on as given; no null check is made here.
     */
    fun updateUserProfileHeader(
        id: Long,
        profileHeaderResponse: UserProfileHeaderResponseObject?,
    ): LiveData<Resource<UserProfileHeaderResponse>> {
        return userProfileRepository.updateUserProfileHeader(id, profileHeaderResponse);
    }
}
