/*
 * Holds one settable loading flag that observers can watch as LiveData.
 */
package com.elvavel.app.attendance.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProgressViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
}
