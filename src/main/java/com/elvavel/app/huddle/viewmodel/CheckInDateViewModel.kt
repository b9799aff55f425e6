/*
 * Gives a screen two read-only check-in lookups: the status of one check-in on a date, and the
 * check-in dates for a user, date and huddle. Each call returns the repository's LiveData
 * directly.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.CheckInDateResponseObject
import com.elvavel.app.features.huddle.model.CheckInStatusResponseObject
import com.elvavel.app.resource.Resource

class CheckInDateViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    init {
        MutableLiveData<Any>()
    }

    fun getCheckInStatus(
        userId: Long,
        huddleId: Long,
        date: String,
        checkInId: Long
    ): LiveData<Resource<CheckInStatusResponseObject>> =
        huddleRepository.fetchCheckInStatus(userId, huddleId, date, checkInId)

    /**
     * The date-before-huddleId parameter order is passed to the repository unchanged.
     */
    fun getCheckInDates(
        userId: Long,
        date: String,
        huddleId: Long
    ): LiveData<Resource<CheckInDateResponseObject>> =
        huddleRepository.fetchCheckInDates(userId, date, huddleId)

}
