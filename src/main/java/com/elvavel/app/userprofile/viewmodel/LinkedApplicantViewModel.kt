/*
 * Reads a user's linked-applicant details and changes them through the repository, either by
 * unlinking an entity or by saving a new or existing resume from background info, delegating
 * directly and keeping no state.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponse
import com.elvavel.app.features.userprofile.model.workexperience.BackgroundInfo
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class LinkedApplicantViewModel constructor(
    private val userProfileRepository: UserProfileRepository,
) :
    ViewModel() {
    fun getLinkedApplicant(userId: Long): LiveData<Resource<LinkedApplicantResponse>> =
        userProfileRepository.getLinkedApplicantDetails(userId)

    /**
     * Calls the repository's unlinkEntity with the given entity id, which may be null.
     */
    fun updateApplicantStatus(employeeId: Long, entityId: String?) =
        userProfileRepository.unlinkEntity(employeeId, entityId)

    /**
     * createResume saves and updateResume updates; both pass nullable background info on
     * unchanged.
     */
    fun createResume(employeeId: Long, backgroundInfo: BackgroundInfo?) =
        userProfileRepository.saveResume(employeeId, backgroundInfo)

    fun updateResume(employeeId: Long, backgroundInfo: BackgroundInfo?) =
        userProfileRepository.updateResume(employeeId, backgroundInfo)
}
