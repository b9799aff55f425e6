/*
 * Forwards the task-count lookup and changes to a task's active and completion state to
 * TaskRepository, and returns their LiveData unchanged. taskCountLoaded is a plain flag held by
 * the ViewModel, and nothing in this class reads or sets it.
 */
package com.elvavel.app.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.task.model.taskcount.MyTaskCount
import com.elvavel.app.injection.providers.TaskRepository
import com.elvavel.app.resource.Resource

class TaskCountViewModel(private val taskRepository: TaskRepository) : ViewModel() {

    var taskCountLoaded: Boolean = false
    fun getTaskCount(): LiveData<Resource<MyTaskCount>> {
        return taskRepository.getTaskCount()
    }

    /**
     * Goes through setTaskActive with nullable arguments, while setCompletion uses
     * updateTaskStatus with non-null ones.
     */
    fun setStatus(taskId: Long?, isActive: Boolean?): LiveData<Resource<CommonResponse>> {
        return taskRepository.setTaskActive(taskId, isActive)
    }

    fun setCompletion(taskId: Long, isActive: Boolean): LiveData<Resource<CommonResponse>> {
        return taskRepository.updateTaskStatus(taskId, isActive)
    }

}
