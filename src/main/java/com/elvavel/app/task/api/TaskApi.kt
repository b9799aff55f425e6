package com.elvavel.app.task.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.activitylogs.ActivityLogResponse
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.task.model.TaskDetailResponse.TaskDetailResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.features.task.model.createtask.request.CreateTaskRequest
import com.elvavel.app.features.task.model.createtask.response.CreateTaskResponse
import com.elvavel.app.features.task.model.taskcount.MyTaskCount
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Api Layer for Tasks
 */
interface TaskApi {

    /*
     * Get task details
     * */
    @GET("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}")
    fun getTaskDetail(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Path("taskId") taskId: Long?
    ): LiveData<Resource<TaskDetailResponse>>

    /*
    * Get task count fields
    * */
    @GET("task-mgmt/{versionId}/customer/{customerId}/task/count")
    fun getTaskCount(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<MyTaskCount>>

    /*
    * API to get task comments
    * */

    @GET("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}/comment")
    fun getComments(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("taskId") taskId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("sort") sort: String?
    ): LiveData<Resource<CommentResponse>>

    /*
    * Delete task comment
    * */
    @DELETE("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}/comment/{id}")
    fun deleteComment(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("taskId") taskId: Long?,
        @Path("id") id: Long?
    ): LiveData<Resource<CommonResponse>>

    /*
    * Update task comment
    * */
    @PUT("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}/comment/{id}")
    fun updateComment(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("taskId") taskId: Long?,
        @Path("id") id: Long?,
        @Body editCommentRequest: CommentContentItem
    ): LiveData<Resource<UpdateApiResponse>>

    /*
    * Update task status
    * */
    @PUT("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}/status")
    fun updateTaskStatus(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Path("taskId") taskId: Long?,
        @Query("status") status: Boolean?
    ): LiveData<Resource<CommonResponse>>

    /*
    * Set whether a task is active
    * */

    @PUT("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}/active")
    fun setTaskActive(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("taskId") taskId: Long?,
        @Query("active") active: Boolean?
    ): LiveData<Resource<CommonResponse>>

    /*
    * Search tasks - get a paginated, filtered list of task items
    * */
    @GET("task-mgmt/{versionId}/customer/{mCustomerId}/task/search")
    fun searchTasks(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("status") status: Boolean?,
        @Query("sort") sort: String?,
        @Query("dueDateStart") dueDateStart: Long?,
        @Query("type") type: String?,
        @Query("excludeAssigneeIds") excludeAssigneeIds: Long?,
        @Query("dueDateEnd") dueDateEnd: Long?,
        @Query("archived") archived: Boolean? = null,
        @Query("creatorIds") creatorIds : String? = null,
        @Query("assigneeIds") assigneeIds : String? = null,
        @Query("tagIds") tagIds : String? = null,
    ): LiveData<Resource<TaskListResponse>>

    /**
     * Get task list of a parent entity
     */
    @GET("task-mgmt/{versionId}/customer/{mCustomerId}/task/search")
    fun getTasksByParent(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("parentEntityId") parentEntityId: Long?,
        @Query("parentEntityType") parentEntityType: String?
    ): LiveData<Resource<TaskListResponse>>

    /**
     * Delete task
     */

    @DELETE("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}")
    fun deleteTask(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Path("taskId") taskId: Long?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Create task server call
     */

    @POST("task-mgmt/{versionId}/customer/{customerId}/task")
    fun createTask(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Body request: CreateTaskRequest?
    ): LiveData<Resource<CreateTaskResponse>>

    /**
     * CREATE COMMENT SERVER CALL
     */
    @POST("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}/comment")
    fun createComment(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("taskId") taskId: Long?,
        @Body request: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * API to get task logs
     */
    @GET("task-mgmt/{versionId}/task/{taskId}/logs")
    fun getTaskLogs(
        @Path("versionId") versionId: String?,
        @Path("taskId") taskId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String?
    ): LiveData<Resource<ActivityLogResponse>>

    /**
     * API to Update tasks
     */

    @PUT("task-mgmt/{versionId}/customer/{mCustomerId}/task/{taskId}")
    fun updateTask(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Path("taskId") taskId: Long?,
        @Body body: TaskContentItem
    ): LiveData<Resource<UpdateApiResponse>>
}
