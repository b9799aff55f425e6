/*
 * Holds a private MutableLiveData flag for whether a period has started.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimesheetStateViewModel : ViewModel() {
    private val isPeriodStarted = MutableLiveData<Boolean>()
}
