/*
 * Holds leave request detail items and a day count for screens sharing this ViewModel, plus a
 * refresh signal.
 */
package com.elvavel.app.features.leave.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.features.leave.model.LeaveRequestDetailsModelItem

class LeaveRequestDetailsViewModel() : ViewModel() {



    val refreshTrigger = MutableLiveData<Boolean>()

    var details: List<LeaveRequestDetailsModelItem>? = null
    var dayCount: Float? = null

    // Signals observers of refreshTrigger
    fun refresh() {
        // Must run on the main thread; true is emitted again on every call, and LiveData notifies
        // observers even when the value is unchanged.
        refreshTrigger.setValue(true)
    }
}
