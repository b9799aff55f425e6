/*
 * Gathers the home dashboard's network calls across the goal, announcement, common and recognize
 * services that ServiceFactory provides. Each method supplies a fixed API version string, and most
 * also read the customer id from AppController at the moment of the call, then return the
 * service's result unchanged. createReaction differs: it enqueues a Retrofit Call and publishes
 * the outcome into a MutableLiveData through ReactionUpdateCallback.
 */
package com.elvavel.app.feature.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.api.MainApi
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.announcement.api.AnnouncementApi
import com.elvavel.app.goal.api.GoalService
import com.elvavel.app.features.announcement.model.common.AnnouncementFilterParams
import com.elvavel.app.features.announcement.model.list.AnnouncementListResponse
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.features.goal.model.mygoalrespoonse.MyGoalsResponse
import com.elvavel.app.features.homepage.model.TodaysHumResponseObject
import com.elvavel.app.features.homepage.model.UserConfigResponse
import com.elvavel.app.features.homepage.model.UserConfigResponseObject
import com.elvavel.app.features.homepage.model.UserTodoResponse
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.RecognizeFilterParam
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeResponse
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class DashboardRepository
constructor(val serviceProvider: ServiceFactory, customPreference: PreferenceStore<Any?>,
            helper: AppDisplayHelper) {

    // Each service is read from serviceProvider only on first use and then reused; by lazy
    // synchronizes that first read, so concurrent first calls share one instance.
    val goalService: GoalService by lazy { serviceProvider.goalService }
    val announcementService: AnnouncementApi by lazy { serviceProvider.engagementService }
    val homeService: MainApi by lazy { serviceProvider.commonService }

    fun getUserConfig(): LiveData<Resource<UserConfigResponse>> =
        homeService.getUserConfig("v1.0", "PH_MOBILE_DASHBOARD",
                                  "PH_HOME_PAGE_MOBILE_CONFIG")

    fun getMyGoals(pageNo: Int,
                   filterParams: MyGoalsFilterParams?,
                   searchString: Long?,
                   pagerSize: Int): LiveData<Resource<MyGoalsResponse>> {

        // searchString is sent as ownerId, and a null filterParams makes every filter and sort
        // argument null.
        return goalService.getOwnerGoals(customerId = AppController.getInstance().customerId,
                                         page = pageNo,
                                         versionId = "v3.0",
                                         ownerId = searchString,
                                         size = pagerSize,
                                         goalType = filterParams?.goalType,
                                         status = filterParams?.status,
                                         startDate = filterParams?.startDate,
                                         endDate = filterParams?.endDate,
                                         type = filterParams?.type,
                                         sort = filterParams?.sort)
    }

    fun updateItemStatus(itemId: Long, isPinned: Boolean): LiveData<Resource<UpdateApiResponse>> =
        announcementService.pinAnnouncement(AppController.getInstance().customerId, "v1.0", itemId, isPinned)

    // Marking an item read calls the announcement service's deleteAnnouncement, with the id passed
    // as announcementId.
    fun markItemRead(itemId: Long): LiveData<Resource<CommonResponse>> =
        announcementService.deleteAnnouncement(AppController.getInstance().customerId,
                                               "v1.0",
                                               announcementId = itemId)

    // Calls markSeen for the current customer; no banner data is requested, and only a
    // CommonResponse comes back.
    fun fetchHomeBanners(): LiveData<Resource<CommonResponse>> =
        announcementService.markSeen(AppController.getInstance().customerId, "v1.0")

    fun getUserTodos(): LiveData<Resource<UserTodoResponse>> =
        homeService.getUserTodo("v1.0", AppController.getInstance().customerId)

    // Only the sort field of filterParams reaches the service; its other fields are not sent.
    fun getAnnouncements(pageNo: Int, filterParams: AnnouncementFilterParams?, pagerSize: Int)
            : LiveData<Resource<AnnouncementListResponse>> =
        announcementService.listAnnouncements(AppController.getInstance().customerId, "v1.0", pageNo, pagerSize,
                                              filterParams?.sort)

    // Unlike most calls here, no customer id is passed, and searchString goes through as the last
    // argument.
    fun getNewJoinees(pageNo: Int, pagerSize: Int, searchString: Long?) =
        homeService.getNewJoineeDashboard("v4", pageNo, pagerSize, searchString)

    fun getQuickLinks(pageNo: Int, pagerSize: Int) =
        homeService.getQuickLinks("v5.0", AppController.getInstance().customerId, pageNo, pagerSize)

    fun getRecognitions(pageNo: Int, filterParams: RecognizeFilterParam?, pagerSize: Int)
            : LiveData<Resource<RecognizeResponse>> {
        // Results are always ordered by createdOn descending. Each filter argument becomes null
        // when filterParams is null, so getRecognitions(0, null, 20) asks for the first 20
        // recognitions with every filter argument null.
        return serviceProvider.recognizeService.getRecognitions(AppController.getInstance().customerId,
                                                                "v4", pageNo, pagerSize, "createdOn,desc",
                                                                filterParams?.recognizeeIds,
                                                                filterParams?.recognitionType,
                                                                filterParams?.recognizedByUserIds,
                                                                filterParams?.locationId,
                                                                filterParams?.recognitionStartDateMills,
                                                                filterParams?.recognitionEndDateMills,
                                                                filterParams?.reportingManagerUserIds,
                                                                filterParams?.categories)
    }

    fun getTodaysHum(pageNo: Int, pagerSize: Int, dailyHumEventId: Long): LiveData<Resource<TodaysHumResponseObject>> {
        return homeService.getTodaysHum("v1.0",
                                        AppController.getInstance().customerId, pageNo, pagerSize, dailyHumEventId)
    }

    // createComment posts through engagementService under v1.0, while createCommentV4 posts
    // through recognizeService.postComment under v4 and needs a non-null request.
    fun createComment(eventId: Long?, request: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>> =
        serviceProvider.engagementService.createComment("v1.0", AppController.getInstance().customerId, eventId,
                                                        request)

    fun createCommentV4(eventId: Long?, request: CommentCreateRequest): LiveData<Resource<CommentCreateResponse>> =
        serviceProvider.recognizeService.postComment("v4", AppController.getInstance().customerId, eventId, request)

    // Returns an empty LiveData at once; ReactionUpdateCallback fills it when the v3 reaction
    // request finishes.
    fun createReaction(eventId: Long?, reactionItem: CreateDeleteReaction): LiveData<UpdateApiResponse> {
        val reactionsResponse = MutableLiveData<UpdateApiResponse>()

        serviceProvider.recognizeService.updateReaction(AppController.getInstance().customerId,
                                                        "v3", eventId, reactionItem).enqueue(
                ReactionUpdateCallback(
                        reactionsResponse))

        return reactionsResponse
    }

    // Unlike createReaction, this goes through announcementService under v1.0 and returns whatever
    // that service returns, with no callback.
    fun updateReaction(eventId: Long?, reactionItem: CreateDeleteReaction?) =
        announcementService.updateReaction(AppController.getInstance().customerId, "v1.0", eventId,
                                           reactionItem)


    // The config is sent as is, under version v1.0 and with no customer id.
    fun updateUserConfig(config: UserConfigResponseObject): LiveData<Resource<UserConfigResponse>> =
        homeService.updateUserConfig("v1.0", config)

    // Publishes the response body, or a 500 status when the call itself fails
    class ReactionUpdateCallback(private val result: MutableLiveData<UpdateApiResponse>) : Callback<UpdateApiResponse> {

        override fun onFailure(call: Call<UpdateApiResponse>?, t: Throwable?) {
            // A thrown error, such as a lost connection, is replaced by a response with status 500
            // and the message Throwable Error, and the throwable is discarded.
            result.value = UpdateApiResponse(null, Status(HttpURLConnection.HTTP_INTERNAL_ERROR, "Throwable Error"))
        }

        override fun onResponse(call: Call<UpdateApiResponse>?, response: Response<UpdateApiResponse>?) {
            // Any non-2xx reply has a null body, so observers get null for HTTP errors and must
            // handle that case separately from the 500 status set on failure.
            result.value = response?.body()
        }
    }
}
