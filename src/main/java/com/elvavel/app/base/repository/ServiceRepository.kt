/*
 * Gathers the app's general network calls in one class. Each method picks an API version string,
 * usually adds the customer id held by AppController, and forwards to a service from the
 * ServiceFactory, almost always the common service. Results come back in the service's own shape.
 * Observed calls return LiveData of Resource. Team, reviewer, tag and assignee searches return an
 * RxJava Observable. The rest return a Retrofit Call, which sends nothing until the caller
 * enqueues or executes it. No method keeps state or looks at a response.
 */
package com.elvavel.app.base.repository

import androidx.lifecycle.LiveData

import com.elvavel.app.AppController
import com.elvavel.app.base.model.ForceUpdateResponse
import com.elvavel.app.base.model.LocaleResponseObject
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.count.ATSCountResponse
import com.elvavel.app.base.model.count.CountResponse
import com.elvavel.app.base.model.feed.FeedResponse
import com.elvavel.app.base.model.feed.NotificationBody
import com.elvavel.app.base.model.login.request.LoginRequest
import com.elvavel.app.base.model.login.response.LeadResponse
import com.elvavel.app.base.model.login.response.LoginResponse
import com.elvavel.app.base.model.login.response.UserSessionApiResponse
import com.elvavel.app.base.model.resetlink.ResetLinkValidationResponse
import com.elvavel.app.base.model.resetlink.ResetPasswordRequest
import com.elvavel.app.base.model.resetlink.ResetPasswordResponse
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponse
import com.elvavel.app.base.model.tag.TagResponse
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.user.ReviewersListResponse
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.fcm.model.RegistrationModel
import com.elvavel.app.features.feedback.model.FeedBackModel
import com.elvavel.app.features.globalSearch.model.GlobalSearchResponseObject
import com.elvavel.app.features.hrbot.model.HRBotResponse
import com.elvavel.app.features.survey.model.pulseSurvey.PulseSurveyResponse
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.GsonProvider
import com.elvavel.app.resource.Resource

import io.reactivex.rxjava3.core.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call

/** The common service ServiceFactory makes, under the name the calls below use. */
internal val ServiceFactory.commonService get() = getCommonService()

class ServiceRepository constructor(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    gsonProvider: GsonProvider
) {


    // Requests the restricted team list under "v4" with a fixed page size of 10. Unlike
    // getTeamsPage, page cannot be null here.
    fun getTeams(page: Int, query: String?): Observable<TeamResponse> {

        return serviceProvider.commonService.getRestrictedTeamList(
            "v4",
            AppController.instance.customerId,
            page,
            10,
            query
        )

    }


    // Uses the same paging of 10 per page as getTeams, but queries the full team list under "v3",
    // and page may be null.
    fun getTeamsPage(page: Int?, query: String?): Observable<TeamResponse> {

        return serviceProvider.commonService.getTeamList(
            "v3",
            AppController.instance.customerId,
            page,
            10,
            query
        )

    }


    // Sends only the LoginRequest itself, with no version and no customer id.
    fun login(loginRequest: LoginRequest): LiveData<Resource<LoginResponse>> {

        return serviceProvider.commonService.login(loginRequest)
    }

    // Looks up the user hierarchy for id under "v3". A null id is forwarded as is.
    fun getUpdate(id: Long?): LiveData<Resource<UpdateApiResponse>> {

        return serviceProvider.commonService.getUserHierarchy("v3", AppController.instance.customerId, id)
    }


    // Passes userEmail to the service's requestPasswordReset call under "v3". This call sends no
    // customer id.
    fun getUpdateByEmail(userEmail: String): LiveData<Resource<UpdateApiResponse>> {
        return serviceProvider.commonService.requestPasswordReset("v3", userEmail)
    }

    // Returns an unsent Call, so the caller chooses between a blocking and an asynchronous
    // request. The platform is fixed to "Android".
    fun getForceUpdate(): Call<ForceUpdateResponse> {
        return serviceProvider.commonService.getSupportedVersion(
                "v1.0",
                AppController.instance.customerId,
                "Android")
    }

    // Fetches 10 feed items per page under "v2.0", and the fourth argument is always null. None of
    // the feed calls here (getFeed, getCount, getNotificationCounts) sends a customer id.
    fun getFeed(page: Int?): LiveData<Resource<FeedResponse>> {
        return serviceProvider.commonService.getFeed(
            "v2.0",
            page,
            10,
            null
        )
    }

    // Returns the unread feed count under "v2.0". Unlike getCounts and getNotificationCount, this
    // call sends no customer id.
    fun getCount(): LiveData<Resource<CountResponse>> {
        return serviceProvider.commonService.getUnreadFeedCount("v2.0")

    }


    fun getCounts(): LiveData<Resource<CountResponse>> {

        return serviceProvider.commonService.getTeamCount("v3", AppController.instance.customerId)

    }


    // Returns its own ATSCountResponse shape, while every other count method here returns
    // CountResponse.
    fun getAtsCount(): LiveData<Resource<ATSCountResponse>> {

        return serviceProvider.commonService.getAtsTodoCount("v3", AppController.instance.customerId)

    }


    fun getNotificationCount(): LiveData<Resource<CountResponse>> {

        return serviceProvider.commonService.getUserCount("v3", AppController.instance.customerId)
    }


    // Sends only the session key, with no version and no customer id.
    fun getUserSession(userSessionKey: String): LiveData<Resource<UserSessionApiResponse>> {
        return serviceProvider.commonService.getUserSession(userSessionKey)
    }

    // Passes cookie and deviceId as given, alongside the customer id. signOut does the same and
    // also sends an xsrf value.
    fun logout(id: Long, cookie: String, deviceId: String): LiveData<Resource<Status>> {
        return serviceProvider.commonService.logout(AppController.instance.customerId, id, cookie, deviceId)
    }

    fun signOut(id: Long, cookie: String, deviceId: String, xsrf: String): LiveData<Resource<Status>> {
        return serviceProvider.commonService.logoutWithXsrf(
            AppController.instance.customerId,
            id, cookie,
            deviceId, xsrf
        )
    }

    // Uses the ServiceFactory's getTeamHumService instead of the common service. Both fromId and
    // toId may be null.
    fun getLeads(fromId: Long?, toId: Long?): LiveData<Resource<LeadResponse>> {

        return serviceProvider.getTeamHumService().isLead("v1.0", fromId, toId)
    }

    // Passes requestBody by name after the version, so any service parameters not given here fall
    // back to their declared defaults.
    fun getNotificationCounts(requestBody: NotificationBody): LiveData<Resource<CountResponse>> {
        return serviceProvider.commonService.markFeedSeen("v2.0", requestBody = requestBody)
    }

    // Unlike the other searches, here the caller sets limit. The value other is forwarded
    // unchanged and may be null.
    fun searchGlobal(page: Int?, search: String?,limit: Int,other: String?): LiveData<Resource<GlobalSearchResponseObject>> {
        return serviceProvider.commonService.globalSearch(
            "v2",
            page,
            search,
            limit,
                other
        )


    }

    // Searches reviewers under "v3" with a fixed page size of 10.
    fun getReviewers(page: Int, search: String?): Observable<ReviewersListResponse> {

        return serviceProvider.commonService.searchReviewers(
            "v3",
            AppController.instance.customerId,
            page,
            10,
            search
        )


    }


    // All five comment methods return an unsent Call and share CommentCreateRequest, but each one
    // targets a different service call and version. postComment passes the customer id before the
    // version, while the others pass it after.
    fun postComment(
        id: Long,
        request: CommentCreateRequest?
    ): Call<CommentCreateResponse> {

        return serviceProvider.commonService.createComplaintComment(AppController.instance.customerId, "v2.0", id, request)

    }


    // Requests the strings for locale, with a lowercase "android" platform and the version "v2"
    // given last.
    fun getLocale(
        locale: String
    ): Call<LocaleResponseObject> {

        return serviceProvider.commonService.getLocale(AppController.instance.customerId, "android", locale, "v2")

    }


    fun replyComment(
        id: Long,
        request: CommentCreateRequest?
    ): Call<CommentCreateResponse> {

        return serviceProvider.commonService.createIdeaComment("v2.0", AppController.instance.customerId, id, request)

    }

    fun updateComment(
        id: Long,
        request: CommentCreateRequest?
    ): Call<CommentCreateResponse> {
        return serviceProvider.commonService.createGoalComment("v2.0", AppController.instance.customerId, id, request)

    }

    fun postCommentV2(
        id: Long,
        request: CommentCreateRequest?
    ): Call<CommentCreateResponse> {

        return serviceProvider.commonService.createTaskComment("v2.0", AppController.instance.customerId, id, request)

    }

    fun postCommentV4(
        id: Long,
        request: CommentCreateRequest?
    ): Call<CommentCreateResponse> {

        // This is the only comment call sent under version "v4".
        return serviceProvider.commonService.createRecognitionComment("v4", AppController.instance.customerId, id, request)

    }


    // Sends query and selectedTypes, both possibly null, to the tag search under "v1.0".
    fun getTags(limit: Int?, query: String?, selectedTypes: String?): Observable<TagResponse> {
        return serviceProvider.commonService.searchTags(
            "v1.0",
            AppController.instance.customerId,
            query,
            selectedTypes
        )
    }


    fun sendFeedback(
        model: FeedBackModel
    ): Call<CommonResponse> {
        return serviceProvider.commonService.submitFeedback("v1.0",model)

    }


    // Registers model for id under the customer id and returns an unsent Call.
    fun registerDevice(
        id: Long,
        model: RegistrationModel
    ): Call<CommonResponse> {
        return serviceProvider.commonService.registerDevice("v1.0",AppController.instance.customerId,id,model)

    }


    // The service call receives workflow ahead of moduleName, which is the reverse of this
    // method's parameter order. description and file are sent as the multipart parts.
    fun uploadFile(
        moduleName: String,
        workflow:String,
        description: RequestBody,
        file: MultipartBody.Part

    ): LiveData<Resource<UploadFileResponseObject>> {
        return serviceProvider.commonService.uploadAttachment("v1.0", AppController.instance.customerId, workflow, moduleName, description, file)
    }


    fun searchAssignees(
        page: Int?,
        search: String?

    ): Observable<SearchForAssigneeResponse> {
        // Asks for 10 assignees per page with a fixed true flag, sorted by "userProfile.name,asc".
        return serviceProvider.commonService.searchAssignees("v3", AppController.instance.customerId, page,10, search, true,"userProfile.name,asc")

    }

    fun getHrBot(
           botType: String
    ): LiveData<Resource<HRBotResponse>> {
        // botType is sent as the last argument, after "v3" and the customer id.
        return serviceProvider.commonService.getHrBotDetails("v3", AppController.instance.customerId, botType)
    }

    // Hands url to the service unchanged and returns a Call for the raw ResponseBody. The return
    // type is declared nullable.
    fun fetchUrl(url: String): Call<ResponseBody>? {
        return serviceProvider.commonService.fetchFromUrl(url)
    }


    // Sends token under "v3". It may be null and is forwarded as given.
    fun getResetLinkValidation(token: String?): LiveData<Resource<ResetLinkValidationResponse>> {
        return serviceProvider.commonService.validateResetLink("v3", token)

    }


    fun resetPassword(request: ResetPasswordRequest?): LiveData<Resource<ResetPasswordResponse>> {

        return serviceProvider.commonService.resetPassword("v3", request)

    }

    // Here id comes before the version "v3.0", and surveyId and responseObject follow it. The
    // result is an unsent Call.
    fun submitPulseSurvey(id: Long,surveyId:Long,responseObject: PulseSurveyResponse): Call<CommonResponse> {
        return  serviceProvider.commonService.submitPulseSurveyResponse(id,"v3.0",surveyId,responseObject)
    }


}
