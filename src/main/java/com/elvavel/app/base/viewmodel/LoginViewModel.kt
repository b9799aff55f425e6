/*
 * Sends login requests and lead lookups to the service repository and keeps the LiveData of the
 * latest login attempt.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.login.request.LoginRequest
import com.elvavel.app.base.model.login.response.LeadResponse
import com.elvavel.app.base.model.login.response.LoginResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.resource.Resource

class LoginViewModel(private val commonRepository: ServiceRepository) : ViewModel() {

  private var loginResult: LiveData<Resource<LoginResponse>>? = null

  private fun performLogin(request: LoginRequest) {
    loginResult = commonRepository.login(request)
  }

  fun login(
    userName: String, password: String
  ): LiveData<Resource<LoginResponse>>? {
    // The placeholder is replaced at once by performLogin, so each call returns a new LiveData,
    // and observers of an earlier attempt see no later ones.
    if (loginResult == null)
      loginResult = MutableLiveData()

    // LoginRequest takes the password first, then the user name.
    performLogin(LoginRequest(password, userName))
    return loginResult
  }
  fun getLead(
    leadId: Long?,
    userId: Long?
  ): LiveData<Resource<LeadResponse>> {
    return commonRepository.getLeads(leadId, userId)
  }
}
