/*
 * Fetches tasks through the task repository with fixed arguments and a FilterTask of type
 * ASSIGNED_TO_ME, and names GLOBAL_TASK_MODULE for the notification base class.
 */
package com.elvavel.app.viewmodel

import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.injection.providers.TaskRepository
import com.elvavel.app.notification2.NotificationViewModel

class TaskViewModel(private val taskRepository: TaskRepository) : NotificationViewModel() {
    override val moduleNames: List<String>
        get() = listOf("GLOBAL_TASK_MODULE")

    internal fun getAssignedTasks() =
        taskRepository.searchTasks(0, 3, FilterTask(false, type = "ASSIGNED_TO_ME"))

}
