/*
 * Declares the Retrofit endpoints the app calls, from login, logout and session refresh through
 * feeds, counts, team and user searches, questionnaires, surveys and comments. Retrofit builds the
 * implementation at runtime. Each annotation gives the HTTP method and a path relative to the base
 * URL. The `{name}` segments are filled from @Path arguments, and @Query, @Header and @Body
 * arguments become query parameters, headers and a serialized body. Three result styles are mixed:
 * a Call does nothing until the caller executes or enqueues it, while LiveData<Resource<...>> and
 * RxJava Observable results depend on matching call adapters registered on the Retrofit instance
 * that creates this interface.
 */
package com.elvavel.app.base.api

import androidx.lifecycle.LiveData

import com.elvavel.app.base.features.qna.model.QnAWorkflows
import com.elvavel.app.base.features.qna.model.QuestionnaireContentItem
import com.elvavel.app.base.features.qna.model.QuestionnaireResponse
import com.elvavel.app.base.model.ForceUpdateResponse
import com.elvavel.app.base.model.LocaleResponseObject
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.count.ATSCountResponse
import com.elvavel.app.base.model.count.CountResponse
import com.elvavel.app.base.model.feed.FeedResponse
import com.elvavel.app.base.model.feed.NotificationBody
import com.elvavel.app.base.model.login.request.LoginRequest
import com.elvavel.app.base.model.login.response.LoginResponse
import com.elvavel.app.base.model.login.response.UserSessionApiResponse
import com.elvavel.app.base.model.resetlink.ResetLinkValidationResponse
import com.elvavel.app.base.model.resetlink.ResetPasswordRequest
import com.elvavel.app.base.model.resetlink.ResetPasswordResponse
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponse
import com.elvavel.app.base.model.tag.TagResponse
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.user.ReviewersListResponse
import com.elvavel.app.fcm.model.RegistrationModel
import com.elvavel.app.features.feedback.model.FeedBackModel
import com.elvavel.app.features.globalSearch.model.GlobalSearchResponseObject
import com.elvavel.app.features.homepage.model.NewJoineeResponse
import com.elvavel.app.features.homepage.model.QuickLinkResponse
import com.elvavel.app.features.homepage.model.TodaysHumResponseObject
import com.elvavel.app.features.homepage.model.UserConfigResponse
import com.elvavel.app.features.homepage.model.UserConfigResponseObject
import com.elvavel.app.features.homepage.model.UserTodoResponse
import com.elvavel.app.features.hrbot.model.HRBotResponse
import com.elvavel.app.features.learn.model.TrackingCodeRequestBody
import com.elvavel.app.features.learn.model.TrackingCodeResponse
import com.elvavel.app.features.survey.model.pulseSurvey.PulseSurveyResponse
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.resource.Resource

import io.reactivex.rxjava3.core.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface MainApi {

    @GET("ats/{versionId}/customer/{mCustomerId}/todo/count")
    fun getAtsTodoCount(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long
    ): LiveData<Resource<ATSCountResponse>>

    @GET("nova/{versionId}/customer/{customerId}/consolidated/todo")
    fun getUserTodo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<UserTodoResponse>>

    /**
     * Shares CountResponse with getUserCount; the two differ only in the final team or user
     * segment.
     */
    @GET("onboarding-h/{versionId}/customer/{mCustomerId}/team/count")
    fun getTeamCount(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long
    ): LiveData<Resource<CountResponse>>

    /**
     * Same shape as getTeamCount, ending in user/count instead of team/count.
     */
    @GET("onboarding-h/{versionId}/customer/{mCustomerId}/user/count")
    fun getUserCount(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long
    ): LiveData<Resource<CountResponse>>

    @Multipart
    @POST("data-processor/{versionId}/customerId/{customerId}/attachment")
    fun uploadAttachment(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Query("workflow") workflow: String,
        @Query("application") application: String,
        @Part("description") description: RequestBody?,
        @Part attachment: MultipartBody.Part?,
    ): LiveData<Resource<UploadFileResponseObject>>

    /**
     * A null page, size or sort drops that parameter, leaving the server's default.
     */
    @GET("falcon/{versionId}/me/feed")
    fun getFeed(
        @Path("versionId") versionId: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String?,
    ): LiveData<Resource<FeedResponse>>

    /**
     * The LoginRequest is serialized by the converter set on the Retrofit instance; the
     * internal-api paths carry no version segment.
     */
    @POST("internal-api/login")
    fun login(@Body loginRequest: LoginRequest): LiveData<Resource<LoginResponse>>

    /**
     * Session identity travels in headers, including the raw cookie string, rather than in the
     * query; the Long ids are sent as their decimal text.
     */
    @GET("internal-api/logout")
    fun logout(
        @Header("customerId") customerId: Long, @Header("userId") userId: Long,
        @Header("cookie") cookie: String, @Header("deviceId") deviceId: String
    ): LiveData<Resource<Status>>


    /**
     * Same GET as logout plus an X-XSRF-TOKEN header; Retrofit omits a header whose value is null,
     * so a null token produces the same request as logout.
     */
    @GET("internal-api/logout")
    fun logoutWithXsrf(
        @Header("customerId") customerId: Long,
        @Header("userId") userId: Long,
        @Header("cookie") cookie: String,
        @Header("deviceId") deviceId: String,
        @Header("X-XSRF-TOKEN") xsrfToken: String?
    ): LiveData<Resource<Status>>

    /**
     * The session key is a query parameter, so it appears in the request URL.
     */
    @GET("internal-api/user-session")
    fun getUserSession(
        @Query("user_session_key") userSessionKey: String
    ): LiveData<Resource<UserSessionApiResponse>>

    /**
     * Through the Kotlin default argument, callers that omit showAll still send showAll=YES, and
     * any other value overrides it. Each subscription to the returned Observable issues its own
     * request.
     */
    @GET("onboarding-h/{versionId}/customer/{mCustomerId}/team")
    fun getTeamList(
        @Path("versionId") versionId: String?, @Path("mCustomerId") customerId: Long,
        @Query("page") page: Int?, @Query("size") size: Int?,
        @Query("queryVal") s: String?,
        @Query("showAll") showAll: String = "YES"
    ): Observable<TeamResponse>

    /**
     * Takes the same queries as getTeamList and returns the same TeamResponse, but reads the
     * user/team/hierarchy path.
     */
    @GET("onboarding-h/{versionId}/customer/{mCustomerId}/user/team/hierarchy")
    fun getRestrictedTeamList(
        @Path("versionId") versionId: String?, @Path("mCustomerId") customerId: Long,
        @Query("page") page: Int?, @Query("size") size: Int?,
        @Query("queryVal") s: String?,
        @Query("showAll") showAll: String = "YES"
    ): Observable<TeamResponse>

    @GET("onboarding-h/{versionId}/customer/user/dashboard/statistic")
    fun getNewJoineeDashboard(
        @Path("versionId") versionId: String?, @Query("page") page: Int?,
        @Query("size") size: Int?, @Query("startTimeMills") startTimeMills: Long?
    ): LiveData<Resource<NewJoineeResponse>>

    /**
     * deviceType is required here, unlike the nullable queries elsewhere.
     */
    @GET("device-service/{versionId}/customer/{customerId}/device/supportedVersion")
    fun getSupportedVersion(
        @Path("versionId") versionId: String, @Path("customerId") customerId: Long,
        @Query("deviceType") deviceType: String
    ): Call<ForceUpdateResponse>

    /**
     * Same path as updateUserConfig, which PUTs a UserConfigResponseObject there. Module and
     * workflow select which config is read.
     */
    @GET("platform-service/{versionId}/user/config")
    fun getUserConfig(
        @Path("versionId") versionId: String,
        @Query("module") module: String,
        @Query("workflow") workflow: String
    ): LiveData<Resource<UserConfigResponse>>

    /**
     * The whole NotificationBody is serialized as the request body.
     */
    @PUT("falcon/{versionId}/me/feed/seen")
    fun markFeedSeen(
        @Path("versionId") versionId: String,
        @Body requestBody: NotificationBody
    ): LiveData<Resource<CountResponse>>

    /**
     * The body is the same object type nested in the response of getUserConfig, serialized whole
     * by the converter.
     */
    @PUT("platform-service/{versionId}/user/config")
    fun updateUserConfig(
        @Path("versionId") versionId: String,
        @Body userConfigResponseObject: UserConfigResponseObject
    ): LiveData<Resource<UserConfigResponse>>

    /**
     * Sort is a required String and always sent, while page, size, queryValue and basic drop out
     * when null; basic goes as "true" or "false".
     */
    @GET("onboarding-h/{versionId}/customer/{mCustomerId}/user")
    fun searchAssignees(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("queryValue") queryValue: String?,
        @Query("basic") basic: Boolean?,
        @Query("sort") sort: String
    ): Observable<SearchForAssigneeResponse>

    /**
     * The search text goes under queryValue here, not queryVal as in the team searches.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/users/detail/search")
    fun searchReviewers(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("queryValue") s: String?
    ): Observable<ReviewersListResponse>

    /**
     * The customer and user ids go as headers, while versionId fills the path; a null versionId is
     * rejected by Retrofit.
     */
    @PUT("device-service/{versionId}/user/device")
    fun registerDevice(
        @Path("versionId") versionId: String?,
        @Header("customerId") customerId: Long,
        @Header("userId") userId: Long,
        @Body registrationModel: RegistrationModel
    ): Call<CommonResponse>

    /**
     * The version is fixed at v1 in the path, and the separate version argument is only a query
     * parameter; customerId is a query here rather than a path segment.
     */
    @GET("natasha/v1/display/locale")
    fun getLocale(
        @Query("customerId") customerId: Long,
        @Query("type") type: String,
        @Query("locale") locale: String,
        @Query("version") version: String
    ): Call<LocaleResponseObject>

    /**
     * Page and size drop out of the URL when null.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/quick-links")
    fun getQuickLinks(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
    ): LiveData<Resource<QuickLinkResponse>>

    /**
     * The workflowName enum is turned into path text by Retrofit's string conversion, by default
     * its toString(). responseId is a String while the other ids are Long.
     */
    @GET("qna-service/{versionId}/customer/{customerId}/{workflowName}/questionnaire/{questionnaireId}/response/{responseId}/questions")
    fun getQuestionnaireQuestions(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("workflowName") workflowName: QnAWorkflows,
        @Path("questionnaireId") questionnaireId: Long,
        @Path("responseId") responseId: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<QuestionnaireResponse>>

    /**
     * This is the only questionnaire call without a responseId; it POSTs the
     * TrackingCodeRequestBody and returns a TrackingCodeResponse.
     */
    @POST("qna-service/{versionId}/customer/{customerId}/{workflowName}/questionnaire/{questionnaireId}/response/start")
    fun startQuestionnaireResponse(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("workflowName") workflowName: QnAWorkflows,
        @Path("questionnaireId") questionnaireId: Long,
        @Body trackingCodeRequestBody: TrackingCodeRequestBody
    ): LiveData<Resource<TrackingCodeResponse>>

    /**
     * The answer is sent as one QuestionnaireContentItem body, addressed by both responseId and
     * questionId in the path.
     */
    @PUT("qna-service/{versionId}/customer/{customerId}/{workflowName}/questionnaire/{questionnaireId}/response/{responseId}/question/{questionId}")
    fun saveQuestionnaireAnswer(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("workflowName") workflowName: QnAWorkflows,
        @Path("questionnaireId") questionnaireId: Long,
        @Path("responseId") responseId: String,
        @Path("questionId") questionId: Long,
        @Body questionnaireContentItem: QuestionnaireContentItem
    ): LiveData<Resource<CommonResponse>>

    /**
     * Carries no body; the path alone identifies the response being submitted.
     */
    @PUT("qna-service/{versionId}/customer/{customerId}/{workflowName}/questionnaire/{questionnaireId}/response/{responseId}/submit")
    fun submitQuestionnaire(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("workflowName") workflowName: QnAWorkflows,
        @Path("questionnaireId") questionnaireId: Long,
        @Path("responseId") responseId: String
    ): LiveData<Resource<CommonResponse>>

    /**
     * pulseId is declared first but fills the last path segment. Retrofit binds by name, so the
     * URL is unaffected, but positional Kotlin callers must follow this declared order.
     */
    @POST("survey/{versionId}/customer/{mCustomerId}/pulsesurvey/response/{pulseId}")
    fun submitPulseSurveyResponse(
        @Path("pulseId") pulseId: Long,
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Body pulseSurveyResponse: PulseSurveyResponse
    ): Call<CommonResponse>

    /**
     * Only versionId is needed; the user is not part of the path.
     */
    @GET("falcon/{versionId}/me/feed/unread")
    fun getUnreadFeedCount(
        @Path("versionId") versionId: String
    ): LiveData<Resource<CountResponse>>

    /**
     * botType is inserted as a path segment and is URL-encoded by Retrofit.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/bot-details/bot-type/{botType}")
    fun getHrBotDetails(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("botType") botType: String,
    ): LiveData<Resource<HRBotResponse>>

    /**
     * Every query is nullable and omitted when null, so a call with all nulls sends only the path.
     */
    @GET("nova/{versionId}/qSearch")
    fun globalSearch(
        @Path("versionId") versionId: String,
        @Query("page") page: Int?,
        @Query("q") query: String?,
        @Query("size") size: Int?,
        @Query("type") type: String?
    ): LiveData<Resource<GlobalSearchResponseObject>>

    /**
     * A GET that carries the email address in the query string.
     */
    @GET("auth-server/{versionId}/user/forgot")
    fun requestPasswordReset(
        @Path("versionId") versionId: String,
        @Query("useremail") useremail: String
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * A null code leaves the code parameter out of the URL entirely.
     */
    @GET("auth-server/{versionId}/user/forgotlink")
    fun validateResetLink(
        @Path("versionId") versionId: String,
        @Query("code") resetCode: String?
    ): LiveData<Resource<ResetLinkValidationResponse>>

    /**
     * PUTs the ResetPasswordRequest as the serialized body to user/password.
     */
    @PUT("auth-server/{versionId}/user/password")
    fun resetPassword(
        @Path("versionId") versionId: String,
        @Body resetPasswordRequest: ResetPasswordRequest?,
    ): LiveData<Resource<ResetPasswordResponse>>

    /**
     * Takes no arguments and returns a plain Call, so the caller chooses execute() for a blocking
     * result or enqueue() for a callback; nothing is sent before that.
     */
    @GET("internal-api/refresh")
    fun refreshSession(): Call<LoginResponse>

    /**
     * timeZone is a required Long, always sent, unlike page and size.
     */
    @GET("dailyhum-service/{versionId}/customer/{customerId}/dailyhumEvent")
    fun getTodaysHum(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("timeZone") timeZone: Long
    ): LiveData<Resource<TodaysHumResponseObject>>


    /**
     * No customer id is passed; only versionId and the FeedBackModel body.
     */
    @POST("platform-service/{versionId}/customer/user/feedback")
    fun submitFeedback(
        @Path("versionId") versionId: String,
        @Body feedBackModel: FeedBackModel
    ): Call<CommonResponse>

    /**
     * userId is typed nullable but fills a path segment, so a null value is rejected by Retrofit
     * before any request.
     */
    @GET("onboarding-h/{versionId}/customer/{mCustomerId}/user/{userId}/hierarchy")
    fun getUserHierarchy(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Path("userId") userId: Long?
    ): LiveData<Resource<UpdateApiResponse>>

    @GET
    fun fetchFromUrl(@Url url: String): Call<ResponseBody>

    /**
     * Query and type drop out when null.
     */
    @GET("tag-service/{versionId}/customer/{mCustomerId}/tag/search")
    fun searchTags(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Query("query") query: String?,
        @Query("type") type: String?,
    ): Observable<TagResponse>

    /**
     * The five comment calls all send a CommentCreateRequest and return a CommentCreateResponse;
     * they differ only in service prefix and parent id.
     */
    @POST("odin/{versionId}/customer/{mCustomerId}/recognition/{recognitionId}/comment")
    fun createRecognitionComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Path("recognitionId") recognitionId: Long,
        @Body commentCreateRequest: CommentCreateRequest?
    ): Call<CommentCreateResponse>

    /**
     * customerId is declared before versionId, the reverse of the path order; only positional
     * callers need care.
     */
    @POST("complaint-box/{versionId}/customer/{customerId}/complaint/{complaintId}/comment")
    fun createComplaintComment(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("complaintId") complaintId: Long?,
        @Body commentCreateRequest: CommentCreateRequest?
    ): Call<CommentCreateResponse>

    /**
     * taskId is nullable yet a path value, so it must be non-null at call time.
     */
    @POST("task-mgmt/{versionId}/customer/{customerId}/task/{taskId}/comment")
    fun createTaskComment(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("taskId") taskId: Long?,
        @Body commentCreateRequest: CommentCreateRequest?
    ): Call<CommentCreateResponse>

    /**
     * Uses the mCustomerId placeholder like the other goal and recognition paths.
     */
    @POST("goals/{versionId}/customer/{mCustomerId}/goal/{goalId}/comment")
    fun createGoalComment(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") mCustomerId: Long,
        @Path("goalId") goalId: Long?,
        @Body commentCreateRequest: CommentCreateRequest?
    ): Call<CommentCreateResponse>

    /**
     * ideaId is a non-null Long, unlike the nullable parent ids of the task, goal and complaint
     * calls.
     */
    @POST("ideaex/{versionId}/customer/{customerId}/idea/{ideaId}/comment")
    fun createIdeaComment(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("ideaId") ideaId: Long,
        @Body commentCreateRequest: CommentCreateRequest?
    ): Call<CommentCreateResponse>
}
