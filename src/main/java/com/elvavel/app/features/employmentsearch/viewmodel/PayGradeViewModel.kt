/*
 * Passes the pay grade request straight through to UserProfileRepository and returns its LiveData.
 * It keeps no state.
 */
package com.elvavel.app.features.employmentsearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.features.userprofile.model.common.PayGradeResponse

class PayGradeViewModel (private val repository: UserProfileRepository) : ViewModel() {

    fun getPayGrades(): LiveData<Resource<PayGradeResponse>> {
        return repository.getPayGrades()
    }
}
