/*
 * Loads and saves the One2One schedule through the repository and builds the request object used
 * for saving. createScheduleRO turns the user's choices into a ScheduleOne2OneRO, which the caller
 * then passes to saveSchedule.
 */
package com.elvavel.app.di.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.di.datasource.One2OneRepository
import com.elvavel.app.features.one2one.model.getone2oneschedule.ScheduleOne2OneRO
import com.elvavel.app.features.one2one.model.getone2oneschedule.ScheduleOne2OneResponse
import com.elvavel.app.resource.Resource

class ScheduleOne2OneViewModel(private val repository: One2OneRepository) : ViewModel() {

    fun getSchedule(): LiveData<Resource<ScheduleOne2OneResponse>> {
        return repository.getSchedule()
    }

    /**
     * Any status other than the three presets, including null, keeps the frequency passed in. For
     * example, status FREQ_30 with frequency 7 yields (FREQ_30, 30, repeatType), while status
     * CUSTOM with frequency 7 keeps 7.
     */
    fun createScheduleRO(
            status: String?,
            frequency: Int?,
            repeatType: String?
    ): ScheduleOne2OneRO {
        // An ADHOC repeat type discards status and frequency, so ScheduleOne2OneRO(null, null,
        // "ADHOC") is built even when a preset status was chosen.
        if (repeatType == "ADHOC") return ScheduleOne2OneRO(null, null, repeatType)

        // Preset frequencies carry their own interval instead of the given one
        return when (status) {
            "FREQ_15" -> ScheduleOne2OneRO(status, 15, repeatType)
            "FREQ_30" -> ScheduleOne2OneRO(status, 30, repeatType)
            "FREQ_90" -> ScheduleOne2OneRO(status, 90, repeatType)
            else -> ScheduleOne2OneRO(status, frequency, repeatType)
        }
    }

    fun saveSchedule(mOne2OneRO: ScheduleOne2OneRO?): LiveData<Resource<ScheduleOne2OneResponse>> {
        return repository.updateSchedule(mOne2OneRO)
    }
}
