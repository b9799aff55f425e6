/*
 * Saves or removes a user's education entries by forwarding each call to the repository and
 * returning its LiveData result, with no state kept here.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.education.EducationResponse
import com.elvavel.app.features.userprofile.model.education.EducationResponseObject
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class EducationViewModel constructor(private val userProfileRepository: UserProfileRepository) : ViewModel() {

    /**
     * The object is nullable and is passed on as is, so how null is handled rests with the
     * repository.
     */
    fun updateEducation(
        userId: Long,
        educationResponseObject: EducationResponseObject?
    ): LiveData<Resource<EducationResponse>> =
        userProfileRepository.updateEducation(userId, educationResponseObject)

    /**
     * Removal goes through the repository's generic profile-section delete, keyed by the education
     * id.
     */
    fun removeEducation(
        userId: Long,
        educationId: Long,
    ): LiveData<Resource<CommonResponse>> =
        userProfileRepository.deleteUserProfileSection(userId, educationId)
}
