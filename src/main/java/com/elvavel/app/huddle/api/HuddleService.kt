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

import l.a.a.b.e_2

import s.b0.f_2
import s.b0.o_2
import s.b0.p_2
import s.b0.s_2
import s.b0.t_2

/**
 * Every path here starts with connect-service/{versionId}/customer/{customerId}. Each brace
 * placeholder is paired with an argument annotated with the same name, so a template and its
 * annotation strings must be renamed together.
 */
interface HuddleService {

    /**
     * Sort and status are plain Strings, and page is nullable while size is required.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/huddle/list")
    fun getHuddleList(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @t_2("page") page: Int?,
        @t_2("size") size: Int,
        @t_2("sort") sort: String,
        @t_2("status") status: String
    ): LiveData<Resource<HuddleDashboardListResponseObject>>


    /**
     * Dates are looked up for one huddle around the given date string.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/dashboard/check-in/dates")
    fun getCheckInDates(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @t_2("date") date: String,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<CheckInDateResponseObject>>


    /**
     * The {type} segment scopes the stats. teamIds is one Long despite its plural key.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/dashboard/stats")
    fun getDashboardStats(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: String,
        @t_2("date") date: String,
        @t_2("teamIds") teamIds: Long,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<DashboardStatsResponseObject>>


    /**
     * This is the per-user counterpart of getDashboardStats. It takes a date range and no team or
     * huddle filter.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/dashboard/stats")
    fun getUserDashboardStats(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @t_2("startDate") startDate: String,
        @t_2("endDate") endDate: String
    ): LiveData<Resource<DashboardStatsResponseObject>>


    /**
     * Same filters as getDashboardStats, paged by page and size.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/dashboard/team")
    fun getTeamDashboardStats(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: String,
        @t_2("page") page: Int,
        @t_2("size") size: Int,
        @t_2("date") date: String,
        @t_2("teamIds") teamIds: Long,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<TeamStatsResponseObject>>

    /**
     * The {type} segment comes from the ReportType enum, while the sibling dashboard calls take a
     * plain String. Page, size and teamIds are nullable only here.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/dashboard/user")
    fun getDashboardUsers(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: ReportType?,
        @t_2("page") page: Int?,
        @t_2("size") size: Int?,
        @t_2("date") date: String,
        @t_2("teamIds") teamIds: Long?,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<HuddleUserCheckInResponse>>



    /**
     * The "query" key carries the String held in teamIds. Elsewhere teamIds is a Long sent under
     * the "teamIds" key.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/user-task/tags")
    fun getUserTaskTags(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: String,
        @t_2("query") teamIds: String,
        @t_2("startDate") startDate: String,
        @t_2("endDate") endDate: String,
        @t_2("huddleId") huddleId: Long
    ): e_2<TagResponse>


    /**
     * This returns e_2 rather than LiveData, like the other search-style calls in this interface.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/teams")
    fun getTeams(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: String,
        @t_2("page") page: Int,
        @t_2("size") size: Int,
        @t_2("date") date: String,
        @t_2("huddleId") huddleId: Long
    ): e_2<TeamResponse>


    /**
     * The search text goes under "queryVal". Page, size and teamIds are nullable while queryVal
     * and huddleId are required.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/user/search")
    fun searchHuddleUsers(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: String,
        @t_2("page") page: Int?,
        @t_2("size") size: Int?,
        @t_2("teamIds") teamIds: Long?,
        @t_2("queryVal") queryVal: String,
        @t_2("huddleId") huddleId: Long
    ): e_2<HuddleTaskUserListResponseObject>

    /**
     * Page is nullable but size is not. userIds is an optional String filter.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/huddle/search")
    fun searchHuddles(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @t_2("page") page: Int?,
        @t_2("size") size: Int ,
        @t_2("queryVal") queryVal: String,
        @t_2("userIds") userIds: String?
    ): e_2<HuddleSearchResponseObject>



    /**
     * The "tagIds" key is filled from tags. Both tags and userIds go as a single String each,
     * while teamIds stays a single Long.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/user-task/list")
    fun getUserTaskList(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: String,
        @t_2("page") page: Int,
        @t_2("size") size: Int,
        @t_2("date") date: String,
        @t_2("teamIds") teamIds: Long,
        @t_2("tagIds") tags: String,
        @t_2("userIds") userIds: String,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<HuddleDashboardTaskResponseObject>>



    /**
     * Unlike the {type}-scoped dashboards, this path is fixed to a single user. It takes a
     * startDate/endDate range instead of one date.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/dashboard")
    fun getUserDashboard(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @t_2("startDate") startDate: String,
        @t_2("endDate") endDate: String,
        @t_2("page") page: Int?,
        @t_2("size") size: Int?,
        @t_2("sort") sort: String
    ): LiveData<Resource<HuddleUserCheckInResponse>>

    /**
     * The sentiment is sent as a Double path segment rather than in a body. It is keyed by both
     * userId and userCheckInId.
     */
    @p_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{userCheckInId}/sentiment/{sentimentValue}")
    fun updateSentiment(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @s_2("userCheckInId") userCheckInId: Long,
        @s_2("sentimentValue") sentimentValue: Double
    ): LiveData<Resource<CommonResponse>>

    @p_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{checkinId}/nudge")
    fun nudgeUser(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @s_2("checkinId") checkinId: Long
    ): LiveData<Resource<CommonResponse>>



    /**
     * Both the new status and the task check-in id travel in the path, with the status taken from
     * the TaskStatus enum. No body is sent.
     */
    @p_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{userCheckInId}/task/check-in/{entityId}/status/{status}")
    fun updateTaskCheckInStatus(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @s_2("userCheckInId") userCheckInId: Long,
        @s_2("entityId") entityId: Long,
        @s_2("status") status: TaskStatus
    ): LiveData<Resource<TaskStatusCheckInResponse>>

    /**
     * This takes the same date and huddleId as getActiveCheckIn but reads a different sub-path.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in")
    fun getUserCheckIns(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @t_2("date") date: String,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<HuddleCIDueTaskResponse>>


    /**
     * Get upcoming tasks of a check-in
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{entityId}/task/check-in/upcoming")
    fun getUpcomingTasks(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @s_2("entityId") checkInId: Long,
        @t_2("page") page: Int?,
        @t_2("size") size: Int?
    ): LiveData<Resource<UpcomingTaskResponse>>




    /**
     * This differs from getUserCheckIns only by the trailing "active" segment and its return type.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/active")
    fun getActiveCheckIn(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @t_2("date") date: String,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<CheckInStatusResponseObject>>


    @p_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{checkinId}/absent")
    fun markAbsent(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @s_2("checkinId") checkinId: Long
    ): LiveData<Resource<CommonResponse>>


    /**
     * The {id} segment is filled from checkInId, which is nullable here although other check-in
     * ids in this interface are non-null Longs.
     */
    @o_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{id}/task")
    fun createCheckInTask(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @s_2("id") checkInId: Long?,
        @s.b0.a request: HuddleCheckInTaskRequestObject
    ): LiveData<Resource<HuddleCheckInTaskResponseObject>>


    /**
     * This path is the createCheckInTask path with "/check-in" appended. The same nullable {id}
     * segment holds the check-in id.
     */
    @o_2("connect-service/{versionId}/customer/{customerId}/user/{userId}/check-in/{id}/task/check-in")
    fun createTaskCheckIn(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("userId") userId: Long,
        @s_2("id") checkInId: Long?,
        @s.b0.a request: TaskCheckInsItem
    ):LiveData<Resource<TaskStatusCheckInResponse>>

    /**
     * This takes a startDate/endDate range, where the other {type} endpoints take a single date.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/{type}/user-task/dates")
    fun getTaskDates(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("type") type: String,
        @t_2("startDate") startDate: String,
        @t_2("endDate") endDate: String,
        @t_2("teamIds") teamIds: Long,
        @t_2("huddleId") huddleId: Long
    ): LiveData<Resource<TaskDatesListResponseObject>>

    //region Reactions
    @p_2("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/reaction")
    fun updateReaction(
        @s_2("customerId") customerId: Long,
        @s_2("versionId") version: String?,
        @s_2("entityId") entityId: Long?,
        @s.b0.a request: CreateDeleteReaction
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * Here customerId is nullable and comes before version. Callers must pass arguments in this
     * order, unlike most methods in this interface.
     */
    @f_2("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/reaction/user")
    fun getReactionUsers(
        @s_2("customerId") customerId: Long?,
        @s_2("versionId") version: String?,
        @s_2("entityId") entityId: Long?,
        @t_2("page") page: Int?,
        @t_2("size") size: Int?,
        @t_2("reaction") reaction: String
    ): LiveData<Resource<EmojiUserResponse>>
    //endregion

    //region Comments
    @f_2("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment")
    fun getComments(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("entityId") entityId: Long?,
        @t_2("page") page: Int?,
        @t_2("size") size: Int,
        @t_2("sort") sort: String
    ): LiveData<Resource<CommentResponse>>

    /**
     * All comment calls share the fixed USER_CHECK_IN segment. Here {entityId} holds the check-in
     * the comment belongs to.
     */
    @o_2("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment")
    fun createComment(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("entityId") entityId: Long?,
        @s.b0.a request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * The {id} segment is the comment's own id, nested under the check-in's {entityId}.
     */
    @s.b0.b("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment/{id}")
    fun deleteComment(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("entityId") entityId: Long?,
        @s_2("id") id: Long?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Same path as deleteComment. The body is a CommentContentItem rather than the
     * CommentCreateRequest used to create, but the reply type matches createComment's.
     */
    @p_2("connect-service/{versionId}/customer/{customerId}/USER_CHECK_IN/{entityId}/comment/{id}")
    fun updateComment(
        @s_2("versionId") version: String?,
        @s_2("customerId") customerId: Long,
        @s_2("entityId") entityId: Long?,
        @s_2("id") id: Long?,
        @s.b0.a content: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>>


    // endregion

}
