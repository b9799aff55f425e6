/*
 * Holds the selected timesheet id as MutableLiveData so screens sharing this ViewModel can post
 * and observe it.
 */
package com.elvavel.app.di.factories2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.injection.viewmodel.TimesheetRepository

class TimesheetIdViewModel(
    timesheetRepository: TimesheetRepository
) : ViewModel() {
    val selectedId = MutableLiveData<Long>()
}
