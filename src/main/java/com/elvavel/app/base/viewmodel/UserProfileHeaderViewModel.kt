/*
 * Exposes the user profile repository's header roles to the UI as LiveData wrapped in Resource,
 * with no state of its own.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderRolesResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class UserProfileHeaderViewModel(private val repository: UserProfileRepository) : ViewModel() {

    fun getHeaderRoles(): LiveData<Resource<HeaderRolesResponse>> {
        // Each call returns whatever LiveData the repository returns.
        return repository.getHeaderRoles()
    }

}
