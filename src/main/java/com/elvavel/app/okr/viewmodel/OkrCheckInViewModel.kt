/*
 * Posts a check-in for the given id and returns the repository's LiveData, which carries the
 * response or error as a Resource.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.okr.model.CheckInRequestBody
import com.elvavel.app.features.okr.model.OkrCheckInResponseObject
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class OkrCheckInViewModel(mOkrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = mOkrRepository

    fun checkIn(id: Long, body: CheckInRequestBody):
            LiveData<Resource<OkrCheckInResponseObject>> {
        // No checks are made here, and the body goes to the repository exactly as the caller built
        // it.
        return repository.checkIn(id, body)
    }

}
