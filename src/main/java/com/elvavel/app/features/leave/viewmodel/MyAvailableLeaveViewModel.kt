/*
 * Wraps the repository's available-leave lookup for one user id, the same call
 * LeaveTimelineViewModel makes, and returns its LiveData directly without storing anything.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.MyAvailableLeaveResponseObject
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class MyAvailableLeaveViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {

    fun getAvailableLeave(
        userId: Long
    ): LiveData<Resource<MyAvailableLeaveResponseObject>> {
        return leaveRepository.getAvailableLeave(userId)
    }

}
