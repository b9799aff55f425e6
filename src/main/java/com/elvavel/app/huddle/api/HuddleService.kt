/*
 * Declares the Retrofit endpoints the huddle feature uses to read dashboards, check-ins, tasks,
 * teams and users, and to change check-in state, reactions and comments. Every path starts with
 * connect-service followed by the versionId and customerId segments. Retrofit fills each {name}
 * placeholder from the @Path argument with the same name, so argument order never matters. Most
 * calls return LiveData<Resource<T>>, while the tag, team and search calls return an RxJava3
 * Observable. Retrofit can only build this interface if call adapters for both return types, and a
 * converter for the bodies, are registered on its builder.
 */
package com.elvavel.app.huddle.api

import androidx.lifecycle.LiveData

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.tag.TagResponse
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.features.huddle.model.CheckInDateResponseObject
import com.elvavel.app.features.huddle.model.CheckInStatusResponseObject
import com.elvavel.app.features.huddle.model.DashboardStatsResponseObject
import com.elvavel.app.features.huddle.model.HuddleCIDueTaskResponse
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskRequestObject
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskResponseObject
import com.elvavel.app.features.huddle.model.HuddleDashboardListResponseObject
import com.elvavel.app.features.huddle.model.HuddleDashboardTaskResponseObject
import com.elvavel.app.features.huddle.model.HuddleSearchResponseObject
import com.elvavel.app.features.huddle.model.HuddleTaskUserListResponseObject
import com.elvavel.app.features.huddle.model.HuddleUserCheckInResponse
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.features.huddle.model.TaskDatesListResponseObject
import com.elvavel.app.features.huddle.model.TaskStatusCheckInResponse
import com.elvavel.app.features.huddle.model.TeamStatsResponseObject
import com.elvavel.app.features.huddle.model.UpcomingTaskResponse
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.EmojiDetailRecognize.EmojiUserResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.huddle.types.ReportType
import com.elvavel.app.huddle.types.TaskStatus
import com.elvavel.app.resource.Resource

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HuddleService {

    /**
     * Sort may be null while status is a plain String, and page is nullable while size is required.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/huddle/list")
    fun getHuddleList(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("status") status: String
    ): LiveData<Resource<HuddleDashboardListResponseObject>>


    /**
     * Both date and huddleId are non-null, so every request carries both query values, and date is
     * sent exactly as the caller formatted it.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/dashboard/check-in/dates")
    fun getCheckInDates(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Query("date") date: String,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<CheckInDateResponseObject>>


    /**
     * The type string fills the path segment before dashboard/stats, so one method covers every
     * scope the server exposes there. teamIds takes a single Long, which produces one
     * teamIds=value pair.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/dashboard/stats")
    fun getDashboardStats(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: String,
        @Query("date") date: String,
        @Query("teamIds") teamIds: Long,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<DashboardStatsResponseObject>>


    /**
     * Returns the same response type as getDashboardStats, but for one user over a startDate to
     * endDate range instead of one date, team and huddle.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/user/{userId}/dashboard/stats")
    fun getUserDashboardStats(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): LiveData<Resource<DashboardStatsResponseObject>>


    /**
     * Page and size are non-null Ints, so the pagination parameters are always sent together with
     * date, teamIds and huddleId.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/dashboard/team")
    fun getTeamDashboardStats(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("date") date: String,
        @Query("teamIds") teamIds: Long,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<TeamStatsResponseObject>>

    /**
     * type is a ReportType enum that Retrofit turns into path text through its string conversion,
     * which is toString() unless a converter factory supplies another. Because type is nullable,
     * passing null throws when the request is built. If page, size, date and teamIds are all null
     * they are dropped, and huddleId is then the only query value sent.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/dashboard/user")
    fun getDashboardUsers(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: ReportType?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("date") date: String?,
        @Query("teamIds") teamIds: Long?,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<HuddleUserCheckInResponse>>



    /**
     * The parameter named teamIds is bound to the query key "query", so its value goes out as
     * query=..., not teamIds=.... When teamIds, startDate or endDate is null, that key is dropped
     * from the URL.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/user-task/tags")
    fun getUserTaskTags(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: String?,
        @Query("query") teamIds: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("huddleId") huddleId: Long
    ): Observable<TagResponse>


    /**
     * This returns an Observable rather than LiveData, like the other search-style calls in this interface.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/teams")
    fun getTeams(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("date") date: String,
        @Query("huddleId") huddleId: Long
    ): Observable<TeamResponse>


    /**
     * Every filter except huddleId is nullable, so a bare call sends only huddleId. queryVal
     * carries the search text, and teamIds narrows the search to one team when it is given.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/user/search")
    fun searchHuddleUsers(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("teamIds") teamIds: Long?,
        @Query("queryVal") queryVal: String?,
        @Query("huddleId") huddleId: Long
    ): Observable<HuddleTaskUserListResponseObject>

    /**
     * Unlike the other searches, this one takes no type or huddleId. userIds is a single String,
     * so a list of ids has to be flattened into one value before the call, and a null value drops
     * the filter.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/huddle/search")
    fun searchHuddles(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int ,
        @Query("queryVal") queryVal: String?,
        @Query("userIds") userIds: String?
    ): Observable<HuddleSearchResponseObject>



    /**
     * tagIds and userIds are Strings while teamIds is one Long, so several tags or users each
     * travel as one value. The Kotlin name tags maps to the key tagIds, and a null tags or userIds
     * drops that filter.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/user-task/list")
    fun getUserTaskList(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("date") date: String,
        @Query("teamIds") teamIds: Long,
        @Query("tagIds") tags: String?,
        @Query("userIds") userIds: String?,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<HuddleDashboardTaskResponseObject>>



    /**
     * sort is required and always sent, while the date range and paging are optional. The response
     * shares HuddleUserCheckInResponse with getDashboardUsers.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/user/{userId}/dashboard")
    fun getUserDashboard(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String
    ): LiveData<Resource<HuddleUserCheckInResponse>>

    /**
     * sentimentValue is a Double placed in the path through its string form, so 4.0 makes the URL
     * end in sentiment/4.0. This PUT sends no body.
     */
    @PUT("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{userCheckInId}/sentiment/{sentimentValue}")
    fun updateSentiment(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("userCheckInId") userCheckInId: Long,
        @Path("sentimentValue") sentimentValue: Double
    ): LiveData<Resource<CommonResponse>>

    /**
     * A body-less PUT whose userId and checkinId segments together address the check-in to nudge.
     */
    @PUT("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{checkinId}/nudge")
    fun nudgeUser(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("checkinId") checkinId: Long
    ): LiveData<Resource<CommonResponse>>



    /**
     * status is a TaskStatus enum converted to text for the last path segment. entityId selects
     * the task check-in inside the user check-in userCheckInId.
     */
    @PUT("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{userCheckInId}/task/check-in/{entityId}/status/{status}")
    fun updateTaskCheckInStatus(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("userCheckInId") userCheckInId: Long,
        @Path("entityId") entityId: Long,
        @Path("status") status: TaskStatus
    ): LiveData<Resource<TaskStatusCheckInResponse>>

    /**
     * If date is null it is left out of the URL, and huddleId is then the only query value.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in")
    fun getUserCheckIns(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("date") date: String?,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<HuddleCIDueTaskResponse>>


    /**
     * Get upcoming tasks of a check-in
     */
    @GET("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{entityId}/task/check-in/upcoming")
    fun getUpcomingTasks(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("entityId") checkInId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<UpcomingTaskResponse>>




    /**
     * date and huddleId are both non-null, so each request names exactly one day and one huddle.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/active")
    fun getActiveCheckIn(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("date") date: String,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<CheckInStatusResponseObject>>


    /**
     * A body-less PUT on the same check-in path as nudgeUser, with absent as the last segment
     * instead of nudge.
     */
    @PUT("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{checkinId}/absent")
    fun markAbsent(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("checkinId") checkinId: Long
    ): LiveData<Resource<CommonResponse>>


    /**
     * checkInId is nullable but fills the {id} path segment, so a null value throws when the
     * request is built instead of producing a URL. The request object is serialized as the body by
     * the registered converter.
     */
    @POST("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{id}/task")
    fun createCheckInTask(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("id") checkInId: Long?,
        @retrofit2.http.Body request: HuddleCheckInTaskRequestObject
    ): LiveData<Resource<HuddleCheckInTaskResponseObject>>


    /**
     * Uses the createCheckInTask path plus /check-in and posts a single TaskCheckInsItem. It
     * returns the same response type as updateTaskCheckInStatus.
     */
    @POST("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{id}/task/check-in")
    fun createTaskCheckIn(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("id") checkInId: Long?,
        @retrofit2.http.Body request: TaskCheckInsItem
    ):LiveData<Resource<TaskStatusCheckInResponse>>

    /**
     * The date-range counterpart of the single-date dashboard queries. All filters are non-null,
     * so startDate, endDate, teamIds and huddleId always appear in the URL.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/{type}/user-task/dates")
    fun getTaskDates(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("type") type: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("teamIds") teamIds: Long,
        @Query("huddleId") huddleId: Long
    ): LiveData<Resource<TaskDatesListResponseObject>>

    //region Reactions
    @PUT("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/reaction")
    fun updateReaction(
        @Path("customerId") customerId: Long,
        @Path("versionId") version: String?,
        @Path("entityId") entityId: Long?,
        @retrofit2.http.Body request: CreateDeleteReaction?
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * customerId is declared before versionId here, which has no effect because Retrofit matches
     * placeholders by name. entityId is the USER_CHECK_IN id, and a null reaction drops the filter
     * so users are listed without it.
     */
    @GET("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/reaction/user")
    fun getReactionUsers(
        @Path("customerId") customerId: Long?,
        @Path("versionId") version: String?,
        @Path("entityId") entityId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("reaction") reaction: String?
    ): LiveData<Resource<EmojiUserResponse>>
    //endregion

    //region Comments
    @GET("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment")
    fun getComments(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("entityId") entityId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("sort") sort: String
    ): LiveData<Resource<CommentResponse>>

    @POST("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment")
    fun createComment(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("entityId") entityId: Long?,
        @retrofit2.http.Body request: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * id selects one comment under the check-in entityId. Both ids are nullable in Kotlin but fill
     * path segments, so each must be non-null when the call is made.
     */
    @retrofit2.http.DELETE("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment/{id}")
    fun deleteComment(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("entityId") entityId: Long?,
        @Path("id") id: Long?
    ): LiveData<Resource<CommonResponse>>

    /**
     * A PUT on the same URL as deleteComment that sends only the new CommentContentItem as the
     * body. It returns the same response type as createComment.
     */
    @PUT("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment/{id}")
    fun updateComment(
        @Path("versionId") version: String?,
        @Path("customerId") customerId: Long,
        @Path("entityId") entityId: Long?,
        @Path("id") id: Long?,
        @retrofit2.http.Body content: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>>


    // endregion

}
