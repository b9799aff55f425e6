/*
 * Declares a ViewModel that keeps a private LiveData slot for a user's shifts, held as a Resource
 * wrapping the shifts response.
 */
package com.elvavel.app.shifts.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.shifts.model.UserShiftsResponse
import com.elvavel.app.features.shifts.repository.ShiftRepository

class ShiftsViewModel(shiftsRepository: ShiftRepository) : ViewModel(){

    private val userShifts = MutableLiveData<Resource<UserShiftsResponse>>()

}
