/*
 * Supplies gender options through getGenderListV1. It holds no state and returns the repository's
 * LiveData directly.
 */
package com.elvavel.app.features.employmentsearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponse

class GenderTypeViewModel (private val repository: UserProfileRepository) : ViewModel() {

    fun getGenderTypes(): LiveData<Resource<GenderListResponse>> {
        return repository.getGenderListV1()
    }
}
