/*
 * Holds one Boolean flag in MutableLiveData, which has no value until a screen sets it.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.injection.viewmodel.TimesheetRepository

class TimesheetFlagViewModel(
    timesheetRepository: TimesheetRepository
) : ViewModel() {
    val flag = MutableLiveData<Boolean>()
}
