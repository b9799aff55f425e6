/*
 * Exposes two hierarchy lookups from the repository to the UI unchanged, so callers observe the
 * repository's LiveData of a Resource directly.
 */
package com.elvavel.app.people.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.user.repository.UserHierarchyRepository
import com.elvavel.app.features.people.model.CompanyTopHierarchyResponse
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponse

class HierarchyViewModel(private val peopleRepository: UserHierarchyRepository) : ViewModel() {
    /**
     * There is no caching at this level, so every call goes back to the repository with the given
     * id.
     */
    fun getHierarchy(id: Long): LiveData<Resource<HierarchyResponse>> =
        peopleRepository.getHierarchy(id)

    fun getCompanyTopHierarchy(): LiveData<Resource<CompanyTopHierarchyResponse>> =
        peopleRepository.getCompanyTopHierarchy()
}
