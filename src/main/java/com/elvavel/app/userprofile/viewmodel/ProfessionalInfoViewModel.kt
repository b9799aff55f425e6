/*
 * Forwards job function, employment type and pay grade lookups, plus the professional info update
 * for a profile, to the repository, returning its results unchanged.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponseObject
import com.elvavel.app.injection.repositories.UserProfileRepository

class ProfessionalInfoViewModel(private val repository: UserProfileRepository) : ViewModel() {

    fun getJobFunctions() = repository.getJobFunctionList()
    fun getEmploymentTypes() = repository.getEmploymentTypes()
    fun getPayGrades() = repository.getPayGrades()
    /**
     * A null body is passed on to the repository as it is.
     */
    fun updateProfessionalInfo(
        profileId: Long,
        professionalInfoResponseObject: ProfessionalInfoResponseObject?
    ) = repository.updateProfessionalInfo(
        profileId,
        professionalInfoResponseObject
    )
}
