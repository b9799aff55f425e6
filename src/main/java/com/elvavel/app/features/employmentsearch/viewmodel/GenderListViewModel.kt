/*
 * Supplies gender options through getGenderListSimple. It shares its response type with
 * GenderConfigViewModel but uses a different repository call.
 */
package com.elvavel.app.features.employmentsearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponse

class GenderListViewModel (private val repository: UserProfileRepository) : ViewModel() {

    fun getGenderList(): LiveData<Resource<GenderListResponse>> {
        return repository.getGenderListSimple()
    }
}
