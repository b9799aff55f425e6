/*
 * Saves or removes a user's work-experience entries by forwarding each call to the repository and
 * returning its LiveData result, with no state kept here.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceResponse
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceResponseObject
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class WorkExperienceViewModel constructor(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {

    /**
     * The request body is nullable and is passed on unchanged, so null handling rests with the
     * repository.
     */
    fun updateWorkExperience(
        userId: Long,
        workItemRequestBody: WorkExperienceResponseObject?
    ): LiveData<Resource<WorkExperienceResponse>> =
        userProfileRepository.updateWorkExperience(userId, workItemRequestBody)

    fun removeWorkExperience(
        userId: Long,
        workExperienceId: Long,
    ): LiveData<Resource<CommonResponse>> =
        userProfileRepository.deleteInsuranceDependent(userId, workExperienceId)
}
