/*
 * Sends an email-based update lookup to the service repository and keeps one of the resulting
 * LiveData objects.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class UpdateViewModel(private val commonRepository: ServiceRepository) : ViewModel() {


    private var updateResult: LiveData<Resource<UpdateApiResponse>>? = null
    private fun storeUserEmail(email: String) {
        updateResult = commonRepository.getUpdateByEmail(email)
    }

    fun updateUserEmail(
        userEmail: String
    ): LiveData<Resource<UpdateApiResponse>> {
        // The placeholder is overwritten immediately by storeUserEmail.
        if (updateResult == null)
            updateResult = MutableLiveData()
        storeUserEmail(userEmail)
        // The returned LiveData comes from a second getUpdateByEmail call, separate from the one
        // stored in updateResult.
        return commonRepository.getUpdateByEmail(userEmail)
    }
}
