/*
 * Forwards a user's shift lookup, keyed by customer id and user id plus a request body, to the
 * shift repository and returns its LiveData result as is.
 */
package com.elvavel.app.shifts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.shifts.model.UserShiftRequestBody
import com.elvavel.app.features.shifts.model.UserShiftsResponse
import com.elvavel.app.features.shifts.repository.ShiftRepository

class UserShiftsViewModel(private val shiftsRepository: ShiftRepository) : ViewModel() {

    fun getUserShifts(
            customerId: Long,
            userId: Long,
            userShiftRequestBody: UserShiftRequestBody
    ): LiveData<Resource<UserShiftsResponse>> {
        return shiftsRepository.getUserShifts(customerId,userId,userShiftRequestBody)
    }

}
