/*
 * Wraps the goal endpoints of GoalService so that callers pass only their own arguments. Each
 * method adds a fixed API version string and the customer id read from the AppController
 * singleton, then forwards everything to one service call. The result comes back unchanged:
 * usually LiveData<Resource<...>>, and an RxJava Observable for searchAssignees and
 * searchGoalConfig. Some methods use the lazily cached goalService, while others ask
 * serviceProvider for the service on each call. The paged lists all use a fixed page size of 10,
 * except searchGoalConfigWithType.
 */
package com.elvavel.app.di.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.MarkAsClosedRequest
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponse
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.goal.model.CommentRequestedGoalFilterParam
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.features.goal.model.MyTeamGoalsFilterParams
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
import com.elvavel.app.goal.api.GoalService
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.core.Observable

/**
 * serviceProvider supplies the GoalService, and customPreference holds the stored login user that
 * currentUser reads.
 */
class GoalRepository(val serviceProvider: ServiceFactory, val customPreference: PreferenceStore<Any>) {
    /**
     * Created on first access and then reused by every method that goes through goalService
     * instead of serviceProvider.getGoalService().
     */
    val goalService: GoalService by lazy {
        serviceProvider.getGoalService()
    }

    /**
     * currentUser is read from the preference store only once, on first access, so a user saved
     * later is not seen by this instance.
     */
    @Suppress("UNCHECKED_CAST")
    val currentUser: User by lazy {
        // The Class<Any> cast matches the store's PreferenceStore<Any> type, and the result is
        // cast back to User, which is why the unchecked warning is suppressed.
        customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User
    }

    /**
     * The path id comes from responseObject.id, so a null responseObject sends a null id along
     * with a null body.
     */
    fun updateGoal(responseObject: ResponseObject?): LiveData<Resource<GoalDetailResponse>> {
        return serviceProvider.getGoalService().updateGoal(
            "v3.0", AppController.getInstance().customerId,
            responseObject?.id, responseObject
        )
    }

    /**
     * Same as updateGoal, but keyed by responseObject.groupId and sent to the service's
     * updateGroup call.
     */
    fun updateGoalGroup(responseObject: ResponseObject?): LiveData<Resource<GoalDetailResponse>> {
        return serviceProvider.getGoalService().updateGroup(
            "v3.0", AppController.getInstance().customerId,
            responseObject?.groupId, responseObject
        )

    }

    /**
     * Unlike most endpoints here, this service call takes the customer id before the version
     * string.
     */
    fun closeGoal(goalId: Long, request: MarkAsClosedRequest?): LiveData<Resource<CommonResponse>> {
        return goalService.closeGoal(
            AppController.getInstance().customerId,
            "v1.0",
            goalId,
            request
        )
    }

    fun createGoal(request: CreateGoalRequest?): LiveData<Resource<GoalDetailResponse>> {
        return goalService.createGoal(AppController.getInstance().customerId, "v2.0", request)
    }

    /**
     * Forwards goalId and linkId to the service's deleteComment call at version v2.0.
     */
    fun deleteGoalLink(
        goalId: Long?,
        linkId: Long?
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getGoalService().deleteComment(
            "v2.0",
            AppController.getInstance().customerId,
            goalId,
            linkId
        )
    }

    /**
     * Deletion is sent through updateGoalActive, carrying the DeleteGoalRequest as the body for
     * that goal id.
     */
    fun deleteGoal(
        request: DeleteGoalRequest?,
        goalId: Long?
    ): LiveData<Resource<UpdateApiResponse>> {
        return serviceProvider.getGoalService().updateGoalActive("v1.0", AppController.getInstance().customerId,
            goalId,
            request)
    }

    fun deleteGoalByKey(
        request: DeleteGoalRequest?,
        goalId: String?
    ): LiveData<Resource<UpdateApiResponse>> {
        // Deleting a group goes through the archiveGroup endpoint, and the group id is passed as a
        // String.
        return serviceProvider.getGoalService().archiveGroup("v2.1", AppController.getInstance().customerId,
            goalId,
            request)
    }

    fun searchAssignees(
        page: Int?,
        searchText: String?
    ): Observable<SearchForAssigneeResponse> {
        // Fixed page size of 10, sorted by profile name ascending. The result is returned as Observable,
        // not as LiveData.
        return goalService.searchAssignees(
            "v1.0",
            AppController.getInstance().customerId,
            page,
            10,
            searchText,
            true,
            "userProfile.name,asc"
        )
    }

    /**
     * Fetches the goals below goalId at version v1.0.
     */
    fun getChildGoals(goalId: Long): LiveData<Resource<ChildGoalResponse>> {
        return goalService.getChildGoals(
            "v1.0", AppController.getInstance().customerId,
            goalId
        )
    }

    /**
     * Comments are paged 10 at a time, newest update first ("updatedOn,desc"); page is passed
     * through as given.
     */
    fun getComments(
        goalId: Long?,
        page: Int?
    ): LiveData<Resource<CommentResponse>> {
        return serviceProvider.getGoalService().getComments(
            "v2.0", AppController.getInstance().customerId, goalId, page, 10,
            "updatedOn,desc"
        )
    }

    /**
     * Gets the count of goals with comment requests from the service's getTagCount call at version
     * v3.0.
     */
    fun getCommentedGoalCount(): LiveData<Resource<CommentRequestGoalCount>> {
        return goalService.getTagCount("v3.0", AppController.getInstance().customerId)
    }

    /**
     * Takes a list of cycle ids, which may contain nulls, and sends it with the version string
     * "v4".
     */
    fun searchCycles(cycleIds: List<Long?>?): LiveData<Resource<CycleSearchResponse>> {
        return goalService.searchCycles(AppController.getInstance().customerId, "v4", cycleIds)
    }

    fun getGoalConfig(): LiveData<Resource<GoalConfigResponse>> {
        return goalService.getGoalConfigBasic(
            AppController.getInstance().customerId,
            "v2.0"
        )
    }

    /**
     * Paged config search with a fixed size of 10, returned as an Observable for Rx callers.
     */
    fun searchGoalConfig(
        type: String,
        search: String,
        page: Int,
        sortByAsc: Boolean
    ): Observable<GoalConfigWithTypeResponse> {
        return goalService.searchConfigs(
            AppController.getInstance().customerId,
            "v2.0", type, search, page, 10, sortByAsc
        )
    }

    /**
     * Same search as searchGoalConfig, but the caller chooses the page size and the result is
     * returned as LiveData.
     */
    fun searchGoalConfigWithType(
        type: String,
        search: String,
        page: Int,
        sortByAsc: Boolean,
        size: Int
    ): LiveData<Resource<GoalConfigWithTypeResponse>> {
        return goalService.searchConfigsLive(
            AppController.getInstance().customerId,
            "v2.0", type, search, page, size, sortByAsc
        )
    }

    /**
     * Lists goals with comment requests through getTagGoals. Each filter field is read with ?., so
     * a null params sends every filter as null and keeps only the user id, the page and the size
     * of 10.
     */
    fun getMyGoals(
        page: Int,
        params: CommentRequestedGoalFilterParam?,
        userId: Long?
    ): LiveData<Resource<MyGoalsResponse>> {
        return goalService.getTagGoals(
            AppController.getInstance().customerId,
            "v3.0",
            userId,
            page,
            10,
            params?.sort,
            params?.status,
            params?.startDateStart,
            params?.startDateEnd,
            params?.dueDateStart,
            params?.dueDateEnd,
            params?.commentRequestedBy,
            params?.assignedTo
        )
    }

    /**
     * Fetches the summary counts for the My Goals view at version v3.0.
     */
    fun getMyGoalsCount(): LiveData<Resource<MyGoalsCount>> {
        return goalService.getGoalCount(
            AppController.getInstance().customerId,
            "v3.0"
        )
    }

    /**
     * Lists the goals a user owns through getOwnerGoals, with a page size of 10. A null params
     * leaves sort, status, date range and both type filters null.
     */
    fun getFilteredMyGoals(
        page: Int,
        params: MyGoalsFilterParams?,
        userId: Long?
    ): LiveData<Resource<MyGoalsResponse>> {
        return goalService.getOwnerGoals(
            AppController.getInstance().customerId,
            "v3.0",
            userId,
            page,
            10,
            params?.sort,
            params?.status,
            params?.startDate,
            params?.endDate,
            params?.type,
            params?.goalType
        )
    }

    /**
     * Team goals at version v2.0 with a page size of 10. The final argument is always true, and a
     * null params clears every user and team filter.
     */
    fun getMyTeamsGoals(
        page: Int,
        params: MyTeamGoalsFilterParams?
    ): LiveData<Resource<MyTeamsGoalsResponse>> {
        return goalService.getEveryoneGoals(
            AppController.getInstance().customerId,
            "v2.0",
            page,
            10,
            params?.sort,
            params?.userIds,
            params?.teamIds,
            params?.showImmediate,
            params?.type,
            true
        )
    }

    /**
     * withVersions defaults to null, so callers that omit it send no explicit value for it.
     */
    fun getGoalDetail(
        goalId: Long,
        withVersions: Boolean? = null
    ): LiveData<Resource<GoalDetailResponse>> {
        return goalService.getGoalDetail(
            AppController.getInstance().customerId,
            "v3.0",
            goalId,
            withVersions
        )
    }

    /**
     * Returns the owners assigned to a goal, at version v2.0.
     */
    fun getAssigneeList(goalId: Long?): LiveData<Resource<AssigneeListResponse>> {
        return serviceProvider.getGoalService().getGoalOwners(
            "v2.0",
            AppController.getInstance().customerId,
            goalId
        )
    }

    /**
     * Weightage is loaded through searchGoalList using the goal, cycle and optional configuration
     * ids.
     */
    fun getWeightage(
        goalId: Long,
        cycleId: Long,
        goalConfigurationId: Long?
    ): LiveData<Resource<WeightageStrategicObjective>> {
        return goalService.searchGoalList(
            "v2.0",
            AppController.getInstance().customerId,
            goalId,
            cycleId,
            goalConfigurationId
        )
    }

    /**
     * MarkAsComplete is an import alias of MarkAsClosedRequest, so this sends the same request
     * type as closeGoal, but to updateGoalStatus.
     */
    fun markAsComplete(
        goalId: Long?,
        status: MarkAsComplete
    ): LiveData<Resource<CommonResponse>> {
        return goalService.updateGoalStatus(
            AppController.getInstance().customerId,
            "v1.0",
            goalId, status
        )
    }

    /**
     * Posts a new comment on goalId at version v2.0.
     */
    fun createComment(
        goalId: Long?,
        request: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>> {
        return serviceProvider.getGoalService().createComment(
            "v2.0",
            AppController.getInstance().customerId, goalId, request
        )
    }

    /**
     * Edits an existing comment at version v3.0, sending only the new content item as the body.
     */
    fun editComment(
        goalId: Long?,
        commentId: Long?,
        editCommentRequest: CommentContentItem
    ): LiveData<Resource<CommentCreateResponse>> {
        return serviceProvider.getGoalService().updateComment(
            "v3.0", AppController.getInstance().customerId,
            goalId, commentId, editCommentRequest
        )

    }

     /**
      * Sends the achievement model for goalId to updateAchievement at version v3.0.
      */
     fun updateAchievement(
         goalId: Long?,
         model: AchievementModel?
     ): LiveData<Resource<UpdateAchievementResponse>> {
         return serviceProvider.getGoalService().updateAchievement(
             "v3.0",
             AppController.getInstance().customerId,
             goalId,
             model
         )
     }
}
