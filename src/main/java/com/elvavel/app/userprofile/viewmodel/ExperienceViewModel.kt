/*
 * Holds the editable education and work experience lists for a profile in LiveData and edits them
 * locally, while fetches for education, work experience and linked applicants come straight from
 * UserProfileRepository. The save methods replace the entry with the same id or append a new one,
 * and the delete methods drop the first matching entry. All four change the current list in place
 * and then reassign the LiveData value so that observers are notified. Because they use setValue,
 * they must run on the main thread.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.userprofile.model.education.EducationInfo
import com.elvavel.app.features.userprofile.model.education.EducationResponseObject
import com.elvavel.app.features.userprofile.model.education.EducationValueItem
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponseObject
import com.elvavel.app.features.userprofile.model.workexperience.BackgroundInfo
import com.elvavel.app.features.userprofile.model.workexperience.Experience
import com.elvavel.app.features.userprofile.model.workexperience.Resume
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperience
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceResponseObject
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceValueItem
import com.elvavel.app.injection.repositories.UserProfileRepository

class ExperienceViewModel(private val userProfileRepository: UserProfileRepository) : ViewModel() {
    val experience = MutableLiveData<Experience>()
    val workExperience = MutableLiveData<WorkExperience>()
    val workExperienceResponse = MutableLiveData<WorkExperienceResponseObject>()
    val educationResponse = MutableLiveData<EducationResponseObject>()
    val backgroundInfo = MutableLiveData<BackgroundInfo>()
    val resume = MutableLiveData<Resume>()
    val linkedApplicant = MutableLiveData<LinkedApplicantResponseObject>()

    fun fetchLinkedApplicant(id: Long) = userProfileRepository.getLinkedApplicant(id)

    fun fetchEducation(id: Long) = userProfileRepository.getEducation(id)

    fun fetchWorkExperience(id: Long) = userProfileRepository.getWorkExperience(id)

    /**
     * Replaces or appends by id: with ids [3, 5], an item with id 5 replaces index 1, and an item
     * with id 9 gives [3, 5, 9]. The id test uses ==, so a null item id matches the first entry
     * whose id is null or which is itself null. A null item leaves the list as it is but still
     * re-emits it.
     */
    fun saveEducation(item: EducationValueItem?) {
        var response = educationResponse.value // getValue() would also due

        if (item != null) {
            var necessaryIndex = -1
            val newItem : Boolean

            // Index of the entry with the same id as the item, -1 if none
            val educationList = response?.educationInfo?.value
            if (educationList != null && !UiExtensions.isEmptyList(educationList)) {
                val size = response?.educationInfo?.value?.size ?: 0
                for (index in 0 until size) {
                    if (item.id == response?.educationInfo?.value?.get(index)?.id) {
                        necessaryIndex = index
                        break
                    }
                }
            }

            // Here newItem is true when an existing entry was replaced, so only the false branch
            // below appends.
            if (necessaryIndex >= 0) {
                response?.educationInfo?.value?.set(necessaryIndex, item)
                newItem = true
            } else {
                newItem = false
            }

            if (!newItem) {
                if (null != response?.educationInfo?.value) {
                    response.educationInfo?.value?.add(item)
                } else {
                    // Reached when there is no response, or its educationInfo or list is null; in
                    // that case a fresh object with a single-item READ_WRITE list replaces the
                    // whole response.
                    response = EducationResponseObject(
                        educationInfo = EducationInfo(
                            accessType = "READ_WRITE",
                            value = ArrayList<EducationValueItem?>()
                        )
                    )
                    response.educationInfo?.value?.add(item)
                }
            }
        }

        educationResponse.value = response
    }

    /**
     * Follows the same replace-or-append rule as saveEducation, but on the WorkExperience list;
     * here isNewItem is true when no id matched, and a missing list produces a fresh READ_WRITE
     * WorkExperience that holds only the item.
     */
    fun saveWorkExperience(item: WorkExperienceValueItem?) {
        var response = workExperience.value

        if (item != null) {
            val isNewItem: Boolean
            var necessaryIndex = -1

            // Index of the entry with the same id as the item, -1 if none
            val workExperienceList = response?.value
            if (workExperienceList != null && !UiExtensions.isEmptyList(workExperienceList)) {
                val size = response?.value?.size ?: 0
                for (index in 0 until size) {
                    if (item.id == response?.value?.get(index)?.id) {
                        necessaryIndex = index
                        break
                    }
                }
            }

            if (necessaryIndex >= 0) {
                response?.value?.set(necessaryIndex, item)
                isNewItem = false
            } else {
                isNewItem = true
            }

            if (isNewItem) {
                val currentValue = response?.value
                if (currentValue != null) {
                    currentValue.add(item)
                } else {
                    response = WorkExperience(accessType = "READ_WRITE", value = ArrayList<WorkExperienceValueItem?>())
                    response.value?.add(item)
                }
            }
        }

        workExperience.value = response
    }

    /**
     * Removes only the first entry with the given id: ids [4, 7, 7] with workExperienceId 7 become
     * [4, 7]. A missing, empty or non-matching list gives index -1 and is left untouched, but the
     * value is still reassigned.
     */
    fun deleteWorkExperience(workExperienceId: Long) {
        val response = workExperience.value
        val indexOfFirstWorkExperienceObject = response?.value
            ?.takeUnless { list -> UiExtensions.isEmptyList(list) }
            ?.indexOfFirst { item -> item?.id == workExperienceId } ?: -1

        if (indexOfFirstWorkExperienceObject >= 0) {
            response?.value?.removeAt(indexOfFirstWorkExperienceObject)
        }
        workExperience.value = response
    }

    /**
     * Mirrors deleteWorkExperience for the list inside educationInfo.
     */
    fun deleteEducation(educationId : Long) {
        val response = educationResponse.value
        val indexOfFirstEducationObject = response?.educationInfo?.value
            ?.takeUnless { list-> UiExtensions.isEmptyList(list)}
            ?.indexOfFirst { item-> item?.id == educationId} ?: -1

        if(indexOfFirstEducationObject >= 0) {
            response?.educationInfo?.value?.removeAt(indexOfFirstEducationObject)
        }
        educationResponse.value = response
    }
}
