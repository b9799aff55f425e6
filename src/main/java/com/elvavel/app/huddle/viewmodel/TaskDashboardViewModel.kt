package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData

import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.HuddleDashboardTaskResponseObject
import com.elvavel.app.features.huddle.model.TaskDatesListResponseObject
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class TaskDashboardViewModel(private val huddleRepository: HuddleRepository) : NotificationViewModel() {

    override val moduleNames: List<String> = arrayListOf(
        "GLOBAL_TASK_MODULE"
    )

    /**
     * The repository call takes size before date, unlike this parameter list. Because the call is
     * positional, reordering either list means updating the call to match.
     */
    fun getTaskDashboard(
        huddleId: Long,
        type: String,
        pageNo: Int,
        date: String,
        customerId: Long,
        size: Int,
        status: String?,
        sort: String?,
        userId: Long
    ): LiveData<Resource<HuddleDashboardTaskResponseObject>> =
        huddleRepository.fetchDashboardTasks(huddleId, type, pageNo, size, date, customerId, status, sort, userId)

    /**
     * Start and end strings are passed unchanged, and nothing checks that start precedes end.
     */
    fun getTaskDates(
        huddleId: Long,
        type: String,
        startDate: String,
        endDate: String,
        customerId: Long,
        userId: Long
    ): LiveData<Resource<TaskDatesListResponseObject>> =
        huddleRepository.fetchTaskDates(huddleId, type, startDate, endDate, customerId, userId)
}
