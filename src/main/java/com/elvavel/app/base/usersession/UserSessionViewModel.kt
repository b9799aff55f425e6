/*
 * Passes the session key straight to ServiceRepository.getUserSession and returns its LiveData
 * unchanged. The view model keeps no state beyond the repository reference.
 */
package com.elvavel.app.base.usersession

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.login.response.UserSessionApiResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.resource.Resource

class UserSessionViewModel(private val commonRepository: ServiceRepository) : ViewModel() {
  fun fetchUserSession(userSessionKey: String): LiveData<Resource<UserSessionApiResponse>> {
    return commonRepository.getUserSession(userSessionKey)
  }
}
