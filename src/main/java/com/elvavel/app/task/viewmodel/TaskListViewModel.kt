/*
 * Looks up task lists by parent entity or by filter, and toggles completion. Each call is
 * forwarded to TaskRepository and its LiveData is returned unchanged.
 */
package com.elvavel.app.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.injection.providers.TaskRepository
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource

class TaskListViewModel(private val taskRepository: TaskRepository) : ViewModel() {
    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     * Nothing in this class assigns it, so the owner must set it first.
     */
    lateinit var resultHolder: PreferenceStore<Any>

    fun getTasksByEntity(entityType: Int, entityId: Long, parentEntityType: String): LiveData<Resource<TaskListResponse>> {
        return taskRepository.getTasksByParent(entityType, entityId, parentEntityType)
    }

    /**
     * A null filter is passed on as is, through the named task argument.
     */
    fun getFilteredTasks(entityType: Int, filter: FilterTask?): LiveData<Resource<TaskListResponse>> {
        return taskRepository.searchTasks(entityType, task = filter)
    }

    fun setCompleted(taskId: Long, isActive: Boolean): LiveData<Resource<CommonResponse>> {
        return taskRepository.updateTaskStatus(taskId, isActive)
    }

}
