/*
 * Exposes a user's available leave by forwarding the user id to the leave repository and returning
 * its LiveData of Resource unchanged; the class holds no state of its own.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.leave.model.MyAvailableLeaveResponseObject
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class LeaveViewModel2(private val leaveRepository: LeaveRepository) : ViewModel() {

    internal fun getAvailableLeave(
        userId: Long
    ): LiveData<Resource<MyAvailableLeaveResponseObject>> {
        return leaveRepository.getAvailableLeave(userId)
    }

}
