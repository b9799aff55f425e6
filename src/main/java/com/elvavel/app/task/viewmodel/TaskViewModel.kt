/*
 * Drives a task detail screen through trigger LiveData. Setting a task id, a mark-complete pair or
 * an edited task pushes a value, and switchMap turns that value into a new repository call whose
 * result appears on the matching result LiveData. Edits start from originalTask, which the caller
 * sets; applyUpdate copies it, replaces one field and publishes the copy on updateTrigger. The
 * refresh methods post the current trigger value again to repeat the same request. switchMap only
 * reaches its source while it is observed, so a result flows only while something observes it.
 */
package com.elvavel.app.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.task.model.TaskDetailResponse.TaskDetailResponse
import com.elvavel.app.features.task.model.TaskMarkAsComplete
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.common.TaskUpdateRequest
import com.elvavel.app.injection.providers.TaskRepository
import com.elvavel.app.resource.EmptyResource
import com.elvavel.app.resource.Resource

class TaskViewModel(val taskRepository: TaskRepository) : ViewModel() {

    private val taskIdTrigger = MutableLiveData<Long>()
    private val deleteTrigger = MutableLiveData<Long>()
    val markCompleteTrigger = MutableLiveData<TaskMarkAsComplete>()
    private val updateTrigger = MutableLiveData<TaskContentItem?>()
    /**
     * originalTask is the base for every edit, while editedTask can only be replaced through
     * applyUpdate.
     */
    var originalTask: TaskContentItem? = null
    var editedTask: TaskContentItem? = null
        private set

    private fun publishEdit() {
        updateTrigger.value = editedTask
    }

    /**
     * When a new id arrives, switchMap drops the previous repository LiveData, so only the latest
     * id's result reaches observers.
     */
    val taskDetailResult: LiveData<Resource<TaskDetailResponse>> = Transformations.switchMap(taskIdTrigger) {
        if (it == null) EmptyResource.create() else taskRepository.getTaskDetail(taskId = it)
    }

    private val deleteTaskResult = Transformations.switchMap(deleteTrigger) {
        if (it != null) taskRepository.deleteTask(it) else EmptyResource.create()
    }
    val markCompleteResult = Transformations.switchMap(markCompleteTrigger) {
        if (it != null) taskRepository.updateTaskStatus(taskId = it.taskId, status = it.status) else EmptyResource.create()
    }
    val updateResult = Transformations.switchMap(updateTrigger) {
        if (it != null) taskRepository.updateTask(it) else EmptyResource.create()
    }


    /**
     * Equal ids are skipped so repeated calls do not restart the detail load; refreshTaskId goes
     * around this check to force a reload.
     */
    fun setTaskId(id: Long) {
        if (taskIdTrigger.value == id)
            return
        taskIdTrigger.value = id
    }

    fun archiveTask(taskId: Long?, isActive: Boolean?): LiveData<Resource<CommonResponse>> {
        // Goes through setTaskActive, not through updateTaskStatus.
        return taskRepository.setTaskActive(taskId, active = isActive)
    }


    /**
     * Reads the current detail value synchronously, so the list stays empty until taskDetailResult
     * has been observed and holds data.
     */
    fun getAssigneeIds(): List<Long> {
        val assigneeIds: ArrayList<Long> = ArrayList()
        taskDetailResult.value?.data?.responseObject?.assignees?.forEach { user ->
            user.userId?.let { assigneeIds.add(it.toLong()) }
        }
        return assigneeIds
    }

    /**
     * A pair equal to the current trigger value, by TaskMarkAsComplete's equals, is dropped so the
     * same change is not sent twice in a row; refreshMarkComplete sends it again.
     */
    fun setMarkComplete(taskId: Long?, isCompleted: Boolean?) {
        val markAsComplete = TaskMarkAsComplete(taskId, isCompleted)
        if (markCompleteTrigger.value == markAsComplete)
            return
        markCompleteTrigger.value = markAsComplete
    }


    /**
     * Copies by a JSON round trip through Gson; a null input serialises to "null" and comes back
     * as null.
     */
    fun cloneTask(taskItem: TaskContentItem?): TaskContentItem? {
        return Gson().fromJson(Gson().toJson(taskItem), TaskContentItem::class.java)
    }

    /**
     * Each call starts again from originalTask, not from the last edit, so edits don't add up:
     * code 1 then code 2 leaves editedTask with the original title and the new description. An
     * unlisted code such as 3 still publishes an unchanged copy, which starts updateTask. If
     * originalTask is null, null is published and updateResult yields EmptyResource.
     */
    fun applyUpdate(update: TaskUpdateRequest) {
        editedTask = originalTask?.copy()
        // The request code selects which field of the edited copy is replaced
        when (update.requestCode) {
            1 -> editedTask?.title = update.content
            2 -> editedTask?.description = update.content
            4 -> editedTask?.tags = update.listTags
            5 -> editedTask?.assignees = update.assigneeList
            6 -> editedTask?.dueDate = update.updatedDueDateChanged
            7 -> editedTask?.attachments = update.attachmentList
            10 -> editedTask?.startDate = update.updatedStartDateChanged
            11 -> editedTask?.huddleInfoModels = update.updateHuddleName
        }
        publishEdit()
    }

    //Refresh method
    fun refreshUpdate() {
        // Setting the same value again still fires switchMap, so the last edit goes to updateTask
        // again. Nothing happens if no edit has been published yet, or if the last one was null.
        updateTrigger.value?.let { updateTrigger.value = it }
    }

    fun refreshTaskId() {
        // Goes around setTaskId's equality check to fetch the detail again for the current id.
        taskIdTrigger.value?.let { taskIdTrigger.value = it }
    }

    fun refreshMarkComplete() {
        markCompleteTrigger.value?.let { markCompleteTrigger.value = it }
    }

}
