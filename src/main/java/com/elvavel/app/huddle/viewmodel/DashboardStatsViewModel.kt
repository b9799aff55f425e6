/*
 * Loads dashboard statistics for a huddle in two ways: by a report type and a single date, or by a
 * start and end date. Both return the repository's LiveData. The class extends
 * NotificationViewModel and supplies it with one module name.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData

import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.DashboardStatsResponseObject
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class DashboardStatsViewModel(private val huddleRepository: HuddleRepository) : NotificationViewModel() {

    override val moduleNames: List<String> = arrayListOf(
        "GLOBAL_HUDDLE_CHECKIN_MODULE"
    )

    fun getDashboardStats(
        huddleId: Long,
        type: String,
        date: String,
        customerId: Long,
        userId: Long
    ): LiveData<Resource<DashboardStatsResponseObject>> =
        huddleRepository.fetchDashboardStats(huddleId, type, date, customerId, userId)

    /**
     * Takes no type or customer id, so only the huddle, user and date range select the data.
     */
    fun getDashboardStatsByRange(
        huddleId: Long,
        userId: Long,
        startdate: String,
        endDate: String
    ): LiveData<Resource<DashboardStatsResponseObject>> =
        huddleRepository.fetchStatsByDateRange(huddleId, userId, startdate, endDate)
}
