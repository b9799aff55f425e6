/*
 * Supplies gender options through UserProfileRepository.getGenderList. Sibling ViewModels return
 * the same GenderListResponse type from different repository calls.
 */
package com.elvavel.app.features.employmentsearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponse

class GenderConfigViewModel (private val repository: UserProfileRepository) : ViewModel() {

    fun getGenderConfig(): LiveData<Resource<GenderListResponse>> {
        return repository.getGenderList()
    }
}
