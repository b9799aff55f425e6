/*
 * Forwards task creation to TaskRepository and huddle check-ins to HuddleRepository, and returns
 * each repository's LiveData unchanged. buildCreateTaskRequest is a pure helper that packs form
 * values into a CreateTaskRequest, which the caller then hands to createTask. The view model holds
 * no state of its own.
 */
package com.elvavel.app.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskRequestObject
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskResponseObject
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.createtask.request.AssigneesItemRequest
import com.elvavel.app.features.task.model.createtask.request.CreateTaskRequest
import com.elvavel.app.features.task.model.createtask.response.CreateTaskResponse
import com.elvavel.app.injection.providers.TaskRepository
import com.elvavel.app.resource.Resource

class CreateTaskViewModel(private val taskRepository: TaskRepository, private val huddleRepository: HuddleRepository) : ViewModel() {

    fun createTask(taskFields: CreateTaskRequest?): LiveData<Resource<CreateTaskResponse>> {
        return taskRepository.createTask(taskFields)
    }

    /**
     * userId and userID are separate Long parameters passed in this same order to
     * submitCheckInTask. Swapping them at a call site compiles without error.
     */
    fun checkInTask(
        taskId: Long,
        userId: Long,
        userID: Long,
        huddleCheckInTaskRequestObject: HuddleCheckInTaskRequestObject
    ): LiveData<Resource<HuddleCheckInTaskResponseObject>> {
        return huddleRepository.submitCheckInTask(taskId, userId, userID, huddleCheckInTaskRequestObject)
    }


    /**
     * The arguments go to the CreateTaskRequest constructor by position, so this order must match
     * that constructor. Reordering one side without the other would silently swap same-typed
     * values such as dueDate and startDate, or goal, taskType and title. Null values pass through
     * unchanged.
     */
    fun buildCreateTaskRequest(attachments: List<AttachmentsItem?>?, dueDate: Long?, startDate: Long?, hasTask: Boolean?, assigneeRequests: List<AssigneesItemRequest?>?, goal: String?, projectId: Long?, taskType: String?, title: String?, isDraft: Boolean?, tagList: List<TagResponseItem?>?): CreateTaskRequest {
        val createTaskRequest: CreateTaskRequest = CreateTaskRequest(attachments, dueDate, startDate, hasTask, assigneeRequests, goal, projectId, taskType, title, isDraft, tagList)
        return createTaskRequest
    }
}
