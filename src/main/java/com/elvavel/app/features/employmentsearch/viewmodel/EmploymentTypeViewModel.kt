/*
 * Exposes the employment type list by passing straight through to UserProfileRepository. The
 * ViewModel holds no state, and each call returns the repository's LiveData.
 */
package com.elvavel.app.features.employmentsearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.features.userprofile.model.common.EmploymentTypeResponse

class EmploymentTypeViewModel (private val repository: UserProfileRepository) : ViewModel() {

    fun getEmploymentTypes(): LiveData<Resource<EmploymentTypeResponse>> {
        return repository.getEmploymentTypes()
    }
}
