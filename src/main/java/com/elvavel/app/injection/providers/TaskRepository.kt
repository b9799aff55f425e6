/*
 * Wraps each task call on the service from ServiceFactory, filling in the customer id from
 * AppController.instance and a version string, and returns the service's LiveData<Resource<...>>
 * to the caller as is. No state is kept between calls, and each method fetches the service again
 * through getTaskService(). Most calls use "v2.0", but updateTask uses "v3.0" and the activity log
 * call uses "1.0". Paged calls take their page size from PAGE_LOAD_SIZE, and searchTasks joins its
 * id filters into strings through helper.
 */
package com.elvavel.app.injection.providers

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.activitylogs.ActivityLogResponse
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.task.model.TaskDetailResponse.TaskDetailResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.features.task.model.createtask.request.CreateTaskRequest
import com.elvavel.app.features.task.model.createtask.response.CreateTaskResponse
import com.elvavel.app.features.task.model.taskcount.MyTaskCount
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

/**
 * Repository to get access to Task related APIs
 */
class TaskRepository(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    private val helper: AppDisplayHelper
) {

    companion object {
        /**
         * Page size sent by getTasksByParent, getComments and getActivityLogs; searchTasks has its
         * own default of 10 and does not read this constant.
         */
        private const val PAGE_LOAD_SIZE = 10
    }

    /**
     * Fetch tasks of a parent entity with pagination
     */
    fun getTasksByParent(
        page: Int,
        parentEntityId: Long,
        parentEntityType: String
    ): LiveData<Resource<TaskListResponse>> {
        // Hits the same task/search endpoint as searchTasks but filters only by parent entity id
        // and type, so page N holds at most PAGE_LOAD_SIZE (10) tasks.
        return serviceProvider.getTaskService()
            .getTasksByParent(
                customerId = AppController.instance.customerId,
                versionId = "v2.0",
                page = page,
                size = PAGE_LOAD_SIZE,
                parentEntityId = parentEntityId,
                parentEntityType = parentEntityType
            )
    }

    /**
     * Get task details
     */

    fun getTaskDetail(taskId: Long): LiveData<Resource<TaskDetailResponse>> {
        // Arguments are positional and must follow TaskApi's order of customerId, versionId,
        // taskId.
        return serviceProvider.getTaskService().getTaskDetail(
            AppController.instance.customerId,
            "v2.0",
            taskId
        )
    }

    /**
     * Get task counts
     */
    fun getTaskCount(): LiveData<Resource<MyTaskCount>> {
        // Takes no arguments, so the counts are scoped only by the current customer id.
        return serviceProvider.getTaskService().getTaskCount(
            versionId = "v2.0",
            customerId = AppController.instance.customerId
        )
    }

    /*
    * Get list of task comments
    * */

    fun getComments(
        taskId: Long?,
        page: Int?
    ): LiveData<Resource<CommentResponse>> {
        // Sorted by "updatedOn,desc" so the most recently updated comments come first; taskId and
        // page are passed through as given.
        return serviceProvider.getTaskService().getComments(
            versionId = "v2.0",
            customerId = AppController.instance.customerId,
            taskId = taskId,
            page = page,
            size = PAGE_LOAD_SIZE,
            sort = "updatedOn,desc"
        )
    }

    /**
     * Update task status
     */
    fun updateTaskStatus(
        taskId: Long?,
        status: Boolean?
    ): LiveData<Resource<CommonResponse>> {
        // The new status goes out as the "status" query value of a PUT on the task's status path.
        return serviceProvider.getTaskService().updateTaskStatus(
            customerId = AppController.instance.customerId,
            taskId = taskId,
            status = status,
            versionId = "v2.0"
        )
    }

    /**
     * Search task with pagination and filter
     */
    fun searchTasks(
        page: Int,
        size: Int = 10,
        task: FilterTask?
    ): LiveData<Resource<TaskListResponse>> {
        // A null task leaves every filter null. Creator, assignee and tag ids are passed through
        // helper.joinIds with "," because the API takes each as one String query value. archived
        // is not passed, so it keeps its null default from TaskApi.
        return serviceProvider.getTaskService().searchTasks(
            AppController.instance.customerId,
            "v2.0",
            page,
            size,
            task?.status,
            task?.sort,
            task?.dueDateStart,
            task?.type,
            task?.excludeAssigneeIds,
            task?.dueDateEnd,
            creatorIds = helper.joinIds(",",task?.creatorIds),
            assigneeIds = helper.joinIds(",",task?.assigneeIds),
            tagIds = helper.joinIds(",",task?.tagIds)
        )
    }

    /**
     * This function is used to create a task
     */

    fun createTask(request: CreateTaskRequest?): LiveData<Resource<CreateTaskResponse>> {
        // customerId is positional and must stay first to match TaskApi's parameter order.
        return serviceProvider.getTaskService().createTask(
            AppController.instance.customerId,
            versionId = "v2.0",
            request = request
        )
    }

    /**
     * This function is used to create comment
     */

     fun createComment(
        taskId: Long?,
        request: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>> {
        // The request body is sent to the comment path of the given task.
        return serviceProvider.getTaskService().createComment(
            versionId = "v2.0",
            customerId = AppController.instance.customerId,
            taskId = taskId,
            request = request
        )
    }

    /*
    * Delete task Api
    * */
    fun deleteTask(taskId: Long?): LiveData<Resource<CommonResponse>> {
        // Positional arguments follow TaskApi's order of customerId, versionId, taskId.
        return serviceProvider.getTaskService().deleteTask(
            AppController.instance.customerId,
            "v2.0",
            taskId
        )
    }

    /*
    * Delete task comment Api
    * */

    fun deleteComment(taskId: Long?, commentId: Long?): LiveData<Resource<CommonResponse>> {
        // commentId is sent as the "id" path segment under the task's comment path.
        return serviceProvider.getTaskService().deleteComment(
            versionId = "v2.0",
            customerId = AppController.instance.customerId,
            taskId = taskId,
            id = commentId
        )
    }


    /*
   * Get task activity logs Api
   * */
    fun getActivityLogs(page: Int?, taskId: Long?): LiveData<Resource<ActivityLogResponse>> {
        // The logs path has no customer segment, so no customer id is sent. Sort is null, and the
        // version is "1.0" with no "v" prefix.
        return serviceProvider.getTaskService().getTaskLogs(
            versionId = "1.0",
            page = page,
            size = PAGE_LOAD_SIZE,
            sort = null,
            taskId = taskId
        )
    }

    /**
     * Update task comment
     */
    fun updateComment(
        taskId: Long?,
        commentId: Long?,
        editCommentRequest: CommentContentItem
    ): LiveData<Resource<UpdateApiResponse>> {
        // The edited CommentContentItem itself is sent as the PUT body.
        return serviceProvider.getTaskService().updateComment(
            versionId = "v2.0",
            customerId = AppController.instance.customerId,
            taskId = taskId,
            id = commentId,
            editCommentRequest = editCommentRequest
        )
    }

    /*
    * Set whether a task is active
    * */

    fun setTaskActive(taskId: Long?, active: Boolean?): LiveData<Resource<CommonResponse>> {
        // The flag goes out as the "active" query value on the task's active path.
        return serviceProvider.getTaskService().setTaskActive(
            versionId = "v2.0",
            customerId = AppController.instance.customerId,
            taskId = taskId,
            active = active
        )
    }

    /**
     * Update tasks
     */

    fun updateTask(taskUpdateRequestModel: TaskContentItem): LiveData<Resource<UpdateApiResponse>> {
        // The task id comes from the item's own id, and the whole item is sent as the body, so the
        // path and the body always name the same task.
        return serviceProvider.getTaskService().updateTask(
            customerId = AppController.instance.customerId,
            taskId = taskUpdateRequestModel.id,
            body = taskUpdateRequestModel,
            versionId = "v3.0"
        )
    }

}
