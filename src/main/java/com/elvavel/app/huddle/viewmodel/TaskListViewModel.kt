package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData

import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.HuddleDashboardTaskResponseObject
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class TaskListViewModel(private val huddleRepository: HuddleRepository) : NotificationViewModel() {

    override val moduleNames: List<String> = arrayListOf(
        "GLOBAL_TASK_MODULE"
    )

    /**
     * Calls the same repository method as TaskDashboardViewModel. Only checkInId is named, so sort
     * and query take the repository's defaults.
     */
    fun getTaskList(
        huddleId: Long,
        type: String,
        pageNo: Int,
        date: String,
        customerId: Long,
        size: Int,
        userId: Long
    ): LiveData<Resource<HuddleDashboardTaskResponseObject>> =
        huddleRepository.fetchDashboardTasks(huddleId, type, pageNo, size, date, customerId, checkInId = userId)

}
