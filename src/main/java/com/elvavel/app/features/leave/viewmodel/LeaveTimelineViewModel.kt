/*
 * Feeds a leave timeline screen with two independent repository reads, available leave by user id
 * and the timeline for a customer. Each read is returned as LiveData of Resource.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.MyAvailableLeaveResponseObject
import com.elvavel.app.features.leave.model.MyLeaveTimeLineResponseObject
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.resource.Resource

class LeaveTimelineViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {



    fun getAvailableLeave(
        userId: Long
    ): LiveData<Resource<MyAvailableLeaveResponseObject>> {
        return leaveRepository.getAvailableLeave(userId)
    }

    /**
     * currentDate and filterBy stay raw strings, and this method neither parses nor validates
     * them.
     */
    fun getLeaveTimeline(
        customerId: Long,
        currentDate: String,
        filterBy: String
    ): LiveData<Resource<MyLeaveTimeLineResponseObject>> {
        return leaveRepository.getLeaveTimeline(customerId,currentDate,filterBy)

    }

}
