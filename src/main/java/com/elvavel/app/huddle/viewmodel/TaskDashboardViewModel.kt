/*
 * Loads the huddle task dashboard as pages filtered by days, due date, team, tags and assigned
 * users. It also loads the task dates in a range. The class extends NotificationViewModel with the
 * task module name and keeps no other state.
 */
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
     * pageSize is moved ahead of dueDate when forwarded, to match the repository's argument order.
     * Null tags or assignedUsers are passed on as null.
     */
    fun getTaskDashboard(
        userId: Long,
        daysOfWeek: String,
        pageIndex: Int,
        dueDate: String,
        teamId: Long,
        pageSize: Int,
        tags: String?,
        assignedUsers: String?,
        huddleId: Long
    ): LiveData<Resource<HuddleDashboardTaskResponseObject>> =
        huddleRepository.fetchDashboardTasks(userId, daysOfWeek, pageIndex, pageSize, dueDate, teamId, tags, assignedUsers, huddleId)

    fun getTaskDates(
        userId: Long,
        teamType: String,
        startDate: String,
        endDate: String,
        teamId: Long,
        huddleId: Long
    ): LiveData<Resource<TaskDatesListResponseObject>> =
        huddleRepository.fetchTaskDates(userId, teamType, startDate, endDate, teamId, huddleId)
}
