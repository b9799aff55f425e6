/*
 * Declares the HTTP endpoints for goals, goal groups, comments, configs, cycles and assignees as a
 * Retrofit interface; Retrofit builds the implementation, so no method has a body here. Most
 * relative URLs start with the goals root, then the API version and the customer id as path
 * segments, and are resolved against the base URL of the Retrofit instance. Most methods return
 * LiveData wrapped in Resource, which needs a LiveData call adapter on that instance.
 * searchAssignees and searchConfigs return RxJava 3 Observables instead; these need the RxJava 3
 * adapter and send the request only when subscribed.
 */
package com.elvavel.app.goal.api

import androidx.lifecycle.LiveData

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.MarkAsClosedRequest
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponse
import com.elvavel.app.features.goal.model.assigneelistgoal.AssigneeListResponse
import com.elvavel.app.features.goal.model.childgoal.ChildGoalResponse
import com.elvavel.app.features.goal.model.commentedCount.CommentRequestGoalCount
import com.elvavel.app.features.goal.model.common.WeightageStrategicObjective
import com.elvavel.app.features.goal.model.config.GoalConfigResponse
import com.elvavel.app.features.goal.model.config.GoalConfigWithTypeResponse
import com.elvavel.app.features.goal.model.creategoal.CreateGoalRequest
import com.elvavel.app.features.goal.model.cyclesearch.CycleSearchResponse
import com.elvavel.app.features.goal.model.deleterequest.DeleteGoalRequest
import com.elvavel.app.features.goal.model.goaldetail.AchievementModel
import com.elvavel.app.features.goal.model.goaldetail.GoalDetailResponse
import com.elvavel.app.features.goal.model.goaldetail.ResponseObject
import com.elvavel.app.features.goal.model.goaldetail.UpdateAchievementResponse
import com.elvavel.app.features.goal.model.mygoalrespoonse.MyGoalsResponse
import com.elvavel.app.features.goal.model.mygoalscount.MyGoalsCount
import com.elvavel.app.features.goal.model.myteamsgoalresponse.MyTeamsGoalsResponse
import com.elvavel.app.base.model.common.MarkAsClosedRequest as MarkAsComplete
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GoalService {

    /**
     * Unlike most methods here, this returns Observable rather than LiveData. queryValue and sort are
     * always sent; page, size and basic are dropped when null.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/user")
    fun searchAssignees(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("queryValue") query: String?,
        @Query("basic") basic: Boolean?,
        @Query("sort") sort: String
    ): Observable<SearchForAssigneeResponse>


    /**
     * page and size are always sent, and every other query that is null is left out. goalType is a
     * list, so Retrofit repeats the key once per element: listOf("A", "B") becomes
     * goalType=A&goalType=B, and an empty list adds nothing. ownerId is typed nullable, but
     * Retrofit throws IllegalArgumentException for a null path value when it builds the request.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/owner/{mOwnerId}/goal/list")
    fun getOwnerGoals(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("mOwnerId") ownerId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("status") status: String?,
        @Query("startDate") startDate: Long?,
        @Query("endDate") endDate: Long?,
        @Query("type") type: String?,
        @Query("goalType") goalType: List<String>?
    ): LiveData<Resource<MyGoalsResponse>>

    /**
     * The converter on the Retrofit instance serializes request. Although the type allows null,
     * Retrofit rejects a null body with IllegalArgumentException before anything is sent.
     */
    @POST("goals/{versionId}/customer/{mCustomerId}/goal")
    fun createGoal(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Body request: CreateGoalRequest?
    ): LiveData<Resource<GoalDetailResponse>>

    /**
     * Shares its method and URL with closeGoal. Here the body is required, and a null goalId still
     * fails as a path value when Retrofit builds the request.
     */
    @PUT("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/status")
    fun updateGoalStatus(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("goalId") goalId: Long?,
        @Body request: MarkAsComplete
    ): LiveData<Resource<CommonResponse>>

    /**
     * Filters on two separate ranges, start date and due date, and either end of each range is
     * optional. requestedBy and assignedTo repeat their key for each id, so listOf(3L, 5L) sends
     * assignedTo=3&assignedTo=5.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/user/{userId}/tag/list")
    fun getTagGoals(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("status") status: String?,
        @Query("startDateFrom") startDateFrom: Long?,
        @Query("startDateTo") startDateTo: Long?,
        @Query("dueDateFrom") dueDateFrom: Long?,
        @Query("dueDateTo") dueDateTo: Long?,
        @Query("requestedBy") requestedBy: List<Long>?,
        @Query("assignedTo") assignedTo: List<Long>?
    ): LiveData<Resource<MyGoalsResponse>>

    /**
     * Takes versionId before customerId, the reverse of getOwnerGoals. Because the two types
     * differ (String and Long), swapped arguments fail to compile instead of building a wrong URL.
     */
    @PUT("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/active")
    fun updateGoalActive(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?,
        @Body deleteGoalRequest: DeleteGoalRequest?
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * Follows the same rules as updateGoalActive: goalId and the body must be non-null when
     * called, even though both are typed nullable.
     */
    @PUT("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/achievement")
    fun updateAchievement(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?,
        @Body achievementBody: AchievementModel?
    ): LiveData<Resource<UpdateAchievementResponse>>

    @GET("goals/{versionId}/customer/{mCustomerId}/count")
    fun getGoalCount(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
    ): LiveData<Resource<MyGoalsCount>>

    /**
     * Uses the starfox path root instead of goals, against the same base URL. Retrofit skips null
     * ids inside userIds, so listOf(1L, null, 2L) sends userIds=1&userIds=2.
     */
    @GET("starfox/{versionId}/customer/{mCustomerId}/instance/list")
    fun searchCycles(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("userIds") userIds: List<Long?>?
    ): LiveData<Resource<CycleSearchResponse>>

    /**
     * Every path id here is a non-null Long, so the compiler enforces what other methods leave to
     * Retrofit's runtime check. Only strategicObjectiveId is optional, and it is dropped when
     * null.
     */
    @GET("goals/{versionId}/customer/{customerId}/owner/{ownerId}/instance/{instanceId}/goal-list/search")
    fun searchGoalList(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("ownerId") ownerId: Long,
        @Path("instanceId") instanceId: Long,
        @Query("strategicObjectiveId") strategicObjectiveId: Long?
    ): LiveData<Resource<WeightageStrategicObjective>>

    @GET("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/owner/list")
    fun getGoalOwners(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?
    ): LiveData<Resource<AssigneeListResponse>>


    /**
     * This matches searchConfigsLive but returns Observable. A null page, size or showInactive is
     * omitted, while query is always sent.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/config/{type}/search")
    fun searchConfigs(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("type") type: String,
        @Query("query") query: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("showInactive") showInactive: Boolean?
    ): Observable<GoalConfigWithTypeResponse>


    /**
     * Only page and size are required. userIds and teamIds repeat their key for each element. The
     * three flags are added only when non-null, so passing null for showImmediate gives a
     * different URL than passing false.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/goal/everyone")
    fun getEveryoneGoals(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("userIds") userIds: List<Long>?,
        @Query("teamIds") teamIds: List<Long>?,
        @Query("showImmediate") showImmediate: Boolean?,
        @Query("type") type: String?,
        @Query("getAllGoals") getAllGoals: Boolean?
    ): LiveData<Resource<MyTeamsGoalsResponse>>

    /**
     * groupId is a String, unlike the Long goal ids. Retrofit percent-encodes it as one path
     * segment, so an id containing a slash becomes %2F instead of adding a segment.
     */
    @PUT("goals/{versionId}/customer/{mCustomerId}/group/{groupId}/archive")
    fun archiveGroup(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("groupId") groupId: String?,
        @Body deleteGoalRequest: DeleteGoalRequest?)
        : LiveData<Resource<UpdateApiResponse>>

    /**
     * Sends the same body type and gets the same response type as updateGroup; only the path and
     * the id type differ.
     */
    @PUT("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}")
    fun updateGoal(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?,
        @Body responseObject: ResponseObject?
    ): LiveData<Resource<GoalDetailResponse>>


    /**
     * goalId is a non-null Long here, unlike most calls scoped to one goal.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/child")
    fun getChildGoals(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long
    ): LiveData<Resource<ChildGoalResponse>>

    @GET("goals/{versionId}/customer/{mCustomerId}/goal/config/basic")
    fun getGoalConfigBasic(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String
    ): LiveData<Resource<GoalConfigResponse>>

    @PUT("goals/{versionId}/customer/{mCustomerId}/group/{groupId}")
    fun updateGroup(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("groupId") groupId: String?,
        @Body responseObject: ResponseObject?
    ): LiveData<Resource<GoalDetailResponse>>

    @GET("goals/{versionId}/customer/{mCustomerId}/tag/count")
    fun getTagCount(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
    ): LiveData<Resource<CommentRequestGoalCount>>


    /**
     * getComments, updateComment and deleteComment use this same comment path; update and delete
     * append the comment id.
     */
    @POST("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/comment")
    fun createComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?,
        @Body request: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * page is dropped when null, while size and sort are always sent.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/comment")
    fun getComments(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int,
        @Query("sort") sort: String
    ): LiveData<Resource<CommentResponse>>

    /**
     * Sends a DELETE with no body. goalId and id must both be non-null when called, even though
     * both are typed nullable.
     */
    @DELETE("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/comment/{id}")
    fun deleteComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?,
        @Path("id") id: Long?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Unlike createComment, the body here is a non-nullable CommentContentItem. The response type
     * is still CommentCreateResponse.
     */
    @PUT("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/comment/{id}")
    fun updateComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("goalId") goalId: Long?,
        @Path("id") id: Long?,
        @Body request: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>>

    /**
     * Hits the same endpoint with the same query rules as searchConfigs, but the result is
     * delivered as LiveData<Resource>.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/config/{type}/search")
    fun searchConfigsLive(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("type") type: String,
        @Query("query") query: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("showInactive") showInactive: Boolean?
    ): LiveData<Resource<GoalConfigWithTypeResponse>>

    /**
     * basic is sent only when non-null, so null and false produce different URLs.
     */
    @GET("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}")
    fun getGoalDetail(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("goalId") goalId: Long?,
        @Query("basic") basic: Boolean?
    ): LiveData<Resource<GoalDetailResponse>>

    /**
     * Uses the same PUT status URL as updateGoalStatus, but goalId is non-null and the body may be
     * null. MarkAsClosedRequest is the same class that is imported under the alias MarkAsComplete.
     */
    @PUT("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/status")
    fun closeGoal(
        @Path("mCustomerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("goalId") goalId: Long,
        @Body request: MarkAsClosedRequest?
    ): LiveData<Resource<CommonResponse>>


}
