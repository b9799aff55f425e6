/*
 * Declares the recruiting backend's HTTP endpoints as a Retrofit interface, each returning
 * LiveData of a Resource, so Retrofit can only build it with a call adapter that produces that
 * type. Every path is scoped by an API version segment and a customer id, and most calls are
 * further narrowed to one application and sometimes to one interview schedule. Path values are
 * bound by annotation name, not by parameter position, so the parameter order differs between
 * methods without changing the URL. Callers supply the version string and customer id themselves;
 * nothing here fills them in.
 */
package com.elvavel.app.ats.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.count.ATSCountResponse
import com.elvavel.app.features.recruit.model.CandidateDetail.CandidateDetailResponseObject
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewListResponseObject
import com.elvavel.app.features.recruit.model.InterviewScheduleList.response.InterviewScheduleListResponseObject
import com.elvavel.app.features.recruit.model.Score.request.AssessmentScoreRequestBody
import com.elvavel.app.features.recruit.model.Score.request.ScoreRequestBody
import com.elvavel.app.features.recruit.model.Score.response.ScoreResponseObject
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.ScoreParamsResponseObject
import com.elvavel.app.features.recruit.model.ScreeningAction.request.ScreeningActionRequest
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationHistoryResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.resource.Resource
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RecruitApi {

    /**
     * Returns the application's report as an EvaluationHistoryResponse; the version comes second
     * among the parameters although it is the first path segment.
     */
    @GET("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}/report")
    fun getEvaluationReport(@Path("mCustomerId") mCustomerId: Long,
                            @Path("versionId") versionId: String,
                            @Path("applicationId") applicationId: String)
            : LiveData<Resource<EvaluationHistoryResponse>>

    /**
     * Deletes comment id from the application. Both applicationId and id are nullable in the
     * signature, yet Retrofit rejects a null path value when it builds the request, so callers
     * must pass real values.
     */
    @DELETE("ats/{versionId}/customer/{customerId}/application/{applicationId}/comment/{id}")
    fun deleteComment(@Path("versionId") versionId: String,
                      @Path("customerId") customerId: Long,
                      @Path("applicationId") applicationId: String?,
                      @Path("id") id: Long?)
            : LiveData<Resource<CommonResponse>>

    /**
     * Sends the same request as getCandidateDetail plus a scheduleId query parameter.
     */
    @GET("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}")
    fun getCandidateDetailBySchedule(@Path("mCustomerId") mCustomerId: Long,
                                     @Path("versionId") versionId: String,
                                     @Path("applicationId") applicationId: String,
                                     @Query("scheduleId") scheduleId: String)
            : LiveData<Resource<CandidateDetailResponseObject>>

    /**
     * Reads the score parameters for one schedule of an application; submitScore posts to the
     * sibling score path under the same application and schedule.
     */
    @GET("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}/schedule/{scheduleId}/scoreParams")
    fun getScoreParams(@Path("mCustomerId") mCustomerId: Long,
                       @Path("versionId") versionId: String,
                       @Path("applicationId") applicationId: String,
                       @Path("scheduleId") scheduleId: String)
            : LiveData<Resource<ScoreParamsResponseObject>>

    /**
     * Pages through the customer's to-do list. page and size go out as query parameters, sort is
     * sent verbatim in "field,direction" form such as "startTime,desc", and state and status are
     * passed as given.
     */
    @GET("ats/{versionId}/customer/{mCustomerId}/todo/list")
    fun getTodoList(@Path("mCustomerId") mCustomerId: Long,
                    @Path("versionId") versionId: String,
                    @Query("page") page: Int,
                    @Query("size") size: Int,
                    @Query("sort") sort: String,
                    @Query("state") state: String,
                    @Query("status") status: String)
            : LiveData<Resource<InterviewListResponseObject>>

    /**
     * A null page leaves the page parameter out of the query, because Retrofit skips null query
     * values; size and sort are always sent.
     */
    @GET("ats/{versionId}/customer/{customerId}/application/{applicationId}/comment")
    fun getComments(@Path("versionId") versionId: String,
                    @Path("customerId") customerId: Long,
                    @Path("applicationId") applicationId: String?,
                    @Query("page") page: Int?,
                    @Query("size") size: Int,
                    @Query("sort") sort: String)
            : LiveData<Resource<CommentResponse>>

    /**
     * The body is nullable here, but Retrofit throws when it builds the call with a null body
     * rather than sending an empty one.
     */
    @POST("ats/{versionId}/customer/{customerId}/application/{applicationId}/comment")
    fun createComment(@Path("versionId") versionId: String,
                      @Path("customerId") customerId: Long,
                      @Path("applicationId") applicationId: String?,
                      @Body request: CommentCreateRequest?)
            : LiveData<Resource<CommentCreateResponse>>

    /**
     * Replaces comment id with the given content via PUT and answers with the same response type
     * as createComment.
     */
    @PUT("ats/{versionId}/customer/{customerId}/application/{applicationId}/comment/{id}")
    fun updateComment(@Path("versionId") versionId: String,
                      @Path("customerId") customerId: Long,
                      @Path("applicationId") applicationId: String?,
                      @Path("id") id: Long?,
                      @Body commentContent: CommentContentItem)
            : LiveData<Resource<CommentCreateResponse>>

    /**
     * Posts a ScoreRequestBody to the schedule's score path and returns a ScoreResponseObject.
     */
    @POST("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}/schedule/{scheduleId}/score")
    fun submitScore(@Path("mCustomerId") mCustomerId: Long,
                    @Path("versionId") versionId: String,
                    @Path("applicationId") applicationId: String,
                    @Path("scheduleId") scheduleId: String,
                    @Body body: ScoreRequestBody)
            : LiveData<Resource<ScoreResponseObject>>

    /**
     * Like getTodoList, this is scoped only by version and customer, with no application id.
     */
    @GET("ats/{versionId}/customer/{customerId}/todo/count")
    fun getTodoCount(@Path("customerId") customerId: Long,
                     @Path("versionId") versionId: String)
            : LiveData<Resource<ATSCountResponse>>

    /**
     * Shares the PUT state path with updateScreeningAction; the two are told apart only by this
     * method's scheduleId query and its AssessmentScoreRequestBody body. The version comes first
     * in the parameters here, the reverse of updateScreeningAction.
     */
    @PUT("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}/state")
    fun updateAssessmentScore(@Path("versionId") versionId: String,
                              @Path("mCustomerId") mCustomerId: Long,
                              @Path("applicationId") applicationId: String,
                              @Query("scheduleId") scheduleId: String,
                              @Body body: AssessmentScoreRequestBody)
            : LiveData<Resource<CommonResponse>>

    /**
     * Changes the application's state with a screening action body and no scheduleId query.
     */
    @PUT("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}/state")
    fun updateScreeningAction(@Path("mCustomerId") mCustomerId: Long,
                              @Path("versionId") versionId: String,
                              @Path("applicationId") applicationId: String,
                              @Body body: ScreeningActionRequest)
            : LiveData<Resource<CommonResponse>>

    /**
     * applicationId is nullable, but as a path value it must be non-null when the call is made.
     */
    @GET("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}")
    fun getCandidateDetail(@Path("mCustomerId") mCustomerId: Long,
                           @Path("versionId") versionId: String,
                           @Path("applicationId") applicationId: String?)
            : LiveData<Resource<CandidateDetailResponseObject>>

    /**
     * Lists an application's interview schedules in detail; unlike the schedule-scoped calls
     * above, it needs no scheduleId.
     */
    @GET("ats/{versionId}/customer/{mCustomerId}/application/{applicationId}/schedule/details")
    fun getInterviewSchedules(
            @Path("mCustomerId") mCustomerId: Long,
            @Path("versionId") versionId: String,
            @Path("applicationId") applicationId: String
    ): LiveData<Resource<InterviewScheduleListResponseObject>>
}
