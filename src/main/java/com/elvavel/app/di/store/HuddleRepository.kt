/*
 * Wraps the huddle network service so callers pass only the ids and filters that change from call
 * to call. Each method forwards its arguments to one HuddleService call and adds the fixed "v1.0"
 * version string. Most calls also add the customer id, which is read from the AppController
 * singleton each time a method runs, so the current value is always sent. The service is created
 * from the ServiceFactory on first use and then reused; apart from that cached service no state is
 * kept, so the methods can be called in any order. Most methods return the service's LiveData of
 * Resource unchanged, while fetchTags, searchHuddles, fetchTaskUsers and fetchTeams return RxJava
 * Observables.
 */
package com.elvavel.app.di.store

import androidx.lifecycle.LiveData

import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.tag.TagResponse
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.huddle.types.ReportType
import com.elvavel.app.features.huddle.model.CheckInDateResponseObject
import com.elvavel.app.features.huddle.model.CheckInStatusResponseObject
import com.elvavel.app.features.huddle.model.DashboardStatsResponseObject
import com.elvavel.app.features.huddle.model.HuddleCIDueTaskResponse
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskRequestObject
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskResponseObject
import com.elvavel.app.features.huddle.model.HuddleDashboardListResponseObject
import com.elvavel.app.features.huddle.model.HuddleDashboardTaskResponseObject
import com.elvavel.app.features.huddle.model.HuddleListFilterParam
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
import com.elvavel.app.huddle.types.TaskStatus
import com.elvavel.app.huddle.api.HuddleService
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.resource.Resource

import io.reactivex.rxjava3.core.Observable

class HuddleRepository(private val serviceProvider: ServiceFactory) {
    /**
     * Kotlin's default lazy is synchronized, so getHuddleService runs at most once even if two
     * threads touch huddleService at the same moment.
     */
    private val api = lazy { serviceProviderGetter.getHuddleService() }

    /**
     * Exposes the constructor's factory; the lazy block above reads it through this getter rather
     * than through the private field.
     */
    val serviceProviderGetter: ServiceFactory
        get() = serviceProvider

    /**
     * Every method goes through this getter; the first read of api.value builds the service, and
     * later reads return the same instance.
     */
    private val huddleService: HuddleService
        get() = api.value

    // get user tasks
    fun fetchDueTasks(userId: Long, type: String?, checkInId: Long): LiveData<Resource<HuddleCIDueTaskResponse>> {
        // The customer id is looked up on each call rather than stored, so a change on
        // AppController applies to the next request.
        return huddleService.getUserCheckIns("v1.0",
            AppController.getInstance().customerId, userId, type, checkInId)
    }

    fun fetchUpcomingTasks(userId: Long, checkInId: Long, page: Int?, size: Int?): LiveData<Resource<UpcomingTaskResponse>> {
        return huddleService.getUpcomingTasks("v1.0",
            AppController.getInstance().customerId, userId, checkInId, page, size)
    }

    // create or update sentiment for task
    fun setTaskProgress(userId: Long, checkInId: Long, sentiment: Double): LiveData<Resource<CommonResponse>> {
        // The sentiment value is passed through as given, with no range check here.
        return huddleService.updateSentiment(
            "v1.0",
            AppController.getInstance().customerId, userId, checkInId, sentiment)
    }
    // get task status dates
    fun fetchCheckInDates(userId: Long, date: String, taskId: Long): LiveData<Resource<CheckInDateResponseObject>> {
        // Unlike most calls here, this one sends no customer id: only the version, user, date and
        // task.
        return huddleService.getCheckInDates(
            "v1.0", userId, date, taskId)
    }

    // update task progress status
    fun updateTaskStatus(userId: Long, taskId: Long, checkInId: Long, status: TaskStatus): LiveData<Resource<TaskStatusCheckInResponse>> {
        return huddleService.updateTaskCheckInStatus("v1.0",
            AppController.getInstance().customerId, userId, taskId, checkInId, status)
    }

    // create new sub-checkIn note
    fun submitCheckInTask(userId: Long, taskId: Long, checkInId: Long, taskRequestBody: HuddleCheckInTaskRequestObject): LiveData<Resource<HuddleCheckInTaskResponseObject>> {
        // Sends no customer id; the request body goes through unchanged.
        return huddleService.createCheckInTask(
            "v1.0", userId, taskId, checkInId, taskRequestBody
        )
    }

    // fetch updates on task
    fun fetchCheckInStatus(userId: Long, taskId: Long, date: String, checkInId: Long): LiveData<Resource<CheckInStatusResponseObject>> {
        // Sends no customer id, and the date string is passed exactly as the caller formatted it.
        return huddleService.getActiveCheckIn(
            "v1.0", userId, taskId, date, checkInId
        )
    }

    // update task status
    fun updateTaskCheckIns(userId: Long, taskId: Long, checkInId: Long, requestBody: TaskCheckInsItem): LiveData<Resource<TaskStatusCheckInResponse>> {
        // Sends no customer id; the check-in item is the request body.
        return huddleService.createTaskCheckIn(
            "v1.0", userId, taskId, checkInId, requestBody
        )
    }

    // remove comment
    fun deleteCheckIn(id: Long?, commentId: Long?): LiveData<Resource<CommonResponse>> {
        // Goes to the service's deleteComment endpoint, and both ids may be null and are passed on
        // as given.
        return huddleService.deleteComment(
            "v1.0",
            AppController.getInstance().customerId, id, commentId
        )
    }

    // update existing comment
    fun editComment(id: Long?, commentId: Long?, editCommentRequest: CommentContentItem): LiveData<Resource<CommentCreateResponse>> {
        // The edited content item becomes the body of the service's updateComment call.
        return huddleService.updateComment(
            "v1.0",
            AppController.getInstance().customerId, id, commentId, editCommentRequest
        )
    }

    // create new comment
    fun createComment(id: Long?, request: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>> {
        return huddleService.createComment(
            "v1.0",
            AppController.getInstance().customerId, id, request
        )
    }

    // send reminder to user
    fun fetchCheckInSummary(userId: Long, checkInId: Long): LiveData<Resource<CommonResponse>> {
        // Calls the service's nudgeUser endpoint with the customer, user and check-in ids.
        return huddleService.nudgeUser(
            "v1.0",
            AppController.getInstance().customerId, userId, checkInId
        )
    }

    // fetch comments on task
    fun fetchComments(id: Long?, page: Int?): LiveData<Resource<CommentResponse>> {
        // The page size is fixed at 10 and sorted by updatedOn descending, so page 0 holds the
        // most recently updated comments; only the page number can vary.
        return huddleService.getComments(
            "v1.0",
            AppController.getInstance().customerId, id, page, 10, "updatedOn,desc"
        )
    }

    // mark user absent
    fun fetchSummary(userId: Long, checkInId: Long): LiveData<Resource<CommonResponse>> {
        // Calls the service's markAbsent endpoint for this user and check-in.
        return huddleService.markAbsent(
            "v1.0",
            AppController.getInstance().customerId, userId, checkInId
        )
    }

    // update emoji rection on task
    fun createReaction(id: Long?, reaction: CreateDeleteReaction?): LiveData<Resource<UpdateApiResponse>> {
        // Here the customer id comes before the version string, unlike most calls in this class,
        // because arguments are positional and follow updateReaction's parameter order.
        return huddleService.updateReaction(
            AppController.getInstance().customerId,
            "v1.0", id, reaction
        )
    }

    //fetch emoji reaction users
    fun fetchEmojiUsers(id: Long?, emojiName: String?, page: Int?): LiveData<Resource<EmojiUserResponse>> {
        // Same order as updateReaction. The page size is fixed at 10, and emojiName, which may be
        // null, comes after it.
        return huddleService.getReactionUsers(
            AppController.getInstance().customerId,
            "v1.0", id, page, 10, emojiName
        )
    }

    // fetch dashboard task
    fun fetchDashboardTasks(
        userId: Long, type: String,
        page: Int,
        size: Int, date: String, orgId: Long, sort: String? = null, query: String? = null, checkInId: Long
    ): LiveData<Resource<HuddleDashboardTaskResponseObject>> {
        // The sort and query parameters default to null, but checkInId after them has no default.
        // A caller that leaves out sort or query must therefore name checkInId.
        return huddleService.getUserTaskList(
            "v1.0",
            AppController.getInstance().customerId,
            type,
            page,
            size,
            date,
            orgId,
            sort,
            query,
            checkInId
        )
    }

    // fetch dashboard list
    fun fetchDashboardList(status: String, page: Int, param: HuddleListFilterParam?): LiveData<Resource<HuddleDashboardListResponseObject>> {
        // The page size is fixed at 10. If param is null, the sort sent is null as well, and
        // status goes last.
        return huddleService.getHuddleList(
            "v1.0", AppController.getInstance().customerId,
            page, 10, param?.sort,
            status
        )
    }

    // fetch dashboard stats
    fun fetchDashboardStats(userId: Long, type: String, date: String, checkInId: Long, sent: Long): LiveData<Resource<DashboardStatsResponseObject>> {
        // Sends no customer id; the user, type, date, check-in and sent values are forwarded in
        // that order.
        return huddleService.getDashboardStats(
            "v1.0", userId, type, date, checkInId, sent
        )
    }

    // fetch dashboard users list
    fun fetchCheckInsByType(type: ReportType, page: Int?, size: Int?, sort: String?, orgId: Long?, checkId: Long): LiveData<Resource<HuddleUserCheckInResponse>> {
        // The ReportType enum is handed to the service as is; any conversion to a request value is
        // left to the service layer.
        return huddleService.getDashboardUsers("v1.0",
            AppController.getInstance().customerId, type, page, size, sort, orgId, checkId)
    }

    // fetch dashboard team stats
    fun fetchTeamStats(userId: Long, type: String, page: Int, size: Int, date: String, checkId: Long, sent: Long): LiveData<Resource<TeamStatsResponseObject>> {
        // Sends no customer id; page and size come from the caller, unlike the calls here that fix
        // the size at 10.
        return huddleService.getTeamDashboardStats(
            "v1.0", userId, type, page, size, date, checkId, sent
        )
    }

    // fetch tags
    fun fetchTags(tag: String?, sort: String?, status: String?, search: String?, sent: Long): Observable<TagResponse> {
        // Returns an Observable rather than LiveData, so the caller subscribes and handles errors
        // itself, with no Resource wrapper.
        return huddleService.getUserTaskTags("v1.0",
             AppController.getInstance().customerId, tag, sort, status, search, sent
        )
    }

    fun fetchUserCheckIns(userId: Long, schemeId: String?, date: String?, page: Int): LiveData<Resource<HuddleUserCheckInResponse>> {
        // The page size is fixed at 10 and sorted by date descending, so the newest check-ins come
        // first; schemeId and date may be null.
        return huddleService.getUserDashboard(
            "v1.0",
            AppController.getInstance().customerId, userId, schemeId, date, page, 10, "date,desc"
        )

    }

    fun fetchStatsByDateRange(userId: Long, checkInId: Long, startDate: String, endDate: String): LiveData<Resource<DashboardStatsResponseObject>>{
        // Sends no customer id; both range ends are passed as caller-formatted strings.
        return huddleService.getUserDashboardStats("v1.0", userId, checkInId, startDate, endDate)
    }

    // search huddle timelines
    fun searchHuddles(page: Int, size: Int, search: String?, userIds: String
    ): Observable<HuddleSearchResponseObject> {
        // userIds is a single String, so callers must join several ids into it before calling.
        return huddleService.searchHuddles(
            "v1.0",
            AppController.getInstance().customerId, page, size, search, userIds
        )
    }

    // search dashboard users
    fun fetchTaskUsers(query: String?, page: Int?, size: Int?, orgId: Long?, sort: String?, checkInId: Long): Observable<HuddleTaskUserListResponseObject> {
        // Observable-based, like fetchTags; the nullable paging, org and sort values are forwarded
        // unchanged.
        return huddleService.searchHuddleUsers("v1.0",
            AppController.getInstance().customerId, query, page, size, orgId, sort, checkInId)
    }

    // fetch dashboard teams
    fun fetchTeams(checkInId: Long, teamType: String, page: Int, size: Int, date: String, sent: Long): Observable<TeamResponse> {
        // Sends no customer id and returns an Observable.
        return huddleService.getTeams("v1.0", checkInId, teamType, page, size, date, sent)
    }

    // fetch task dates
    fun fetchTaskDates(userId: Long, type: String, startDate: String, endDate: String, checkInId: Long, sent: Long): LiveData<Resource<TaskDatesListResponseObject>> {
        // Sends the customer id, type, date range, check-in and sent values in that order.
        return huddleService.getTaskDates("v1.0", AppController.getInstance().customerId, type, startDate, endDate, checkInId, sent)
    }

}
