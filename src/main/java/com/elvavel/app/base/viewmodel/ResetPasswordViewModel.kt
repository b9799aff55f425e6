/*
 * Forwards reset-password actions to ServiceRepository: validating a reset token and submitting a
 * new password with it. Each call returns the repository's LiveData.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.resetlink.ResetLinkValidationResponse
import com.elvavel.app.base.model.resetlink.ResetPasswordRequest
import com.elvavel.app.base.model.resetlink.ResetPasswordResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.resource.Resource

class ResetPasswordViewModel(private val commonRepository: ServiceRepository) : ViewModel() {

    fun resetPassword(token: String?, password: String): LiveData<Resource<ResetPasswordResponse>> {
        // The token may be null and is wrapped into ResetPasswordRequest as given, with no check
        // here.
        return commonRepository.resetPassword(ResetPasswordRequest(token, password))
    }

    fun validateResetLink(token: String?): LiveData<Resource<ResetLinkValidationResponse>> {
        return commonRepository.getResetLinkValidation(token)
    }
}
