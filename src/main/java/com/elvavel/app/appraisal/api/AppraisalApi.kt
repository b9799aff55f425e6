/*
 * Declares the Retrofit endpoints of the appraisal service: questionnaire fetch and submit, to-do
 * lists and counts, and reading and saving reviewer lists for self and manager. Every call returns
 * LiveData carrying a Resource instead of a Call, so the Retrofit instance that builds this
 * interface needs a call adapter for that type. Each path placeholder is filled from the @Path
 * argument of the same name, not from argument position. That is why the argument order can differ
 * between methods without breaking the URLs.
 */
package com.elvavel.app.appraisal.api

import androidx.lifecycle.LiveData
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.appraisal.model.AppraisalTodoCountResponse
import com.elvavel.app.features.appraisal.model.ManagerReviewerListResponse
import com.elvavel.app.features.appraisal.model.ReviewerListResponse
import com.elvavel.app.features.appraisal.model.ReviewerListResponseObject
import com.elvavel.app.features.appraisal.model.SaveReviewersListResponse
import com.elvavel.app.features.appraisal.model.TodoFeedbackResponse
import com.elvavel.app.features.appraisal.model.getlist.AppraisalPendingListResponse
import com.elvavel.app.features.appraisal.model.getquestionaire.AppraisalQuestionnaireResponse
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AppraisalApi {

  /**
   * Shares its path with fetchQuestionnaire; only the HTTP method differs. The response object is
   * sent as the converted request body.
   */
  @PUT(
      value =
          "starfox/{versionId}/customer/{customerId}/response/{trackingCode}"
          )
  fun submitQuestionnaire(
      @Path("customerId") customerId: Long,
      @Path("versionId") versionId: String,
      @Path("trackingCode") trackingCode: String?,
      @Body body: ResponseObject?
  ): LiveData<Resource<AppraisalQuestionnaireResponse>>

  /**
   * Uses the same path as saveSelfReviewers, which sends a list back with PUT.
   */
  @GET(value = "starfox/{versionId}/customer/{customerId}/cycle/{cycleId}/instance/{instanceId}/contributor/self")
  fun fetchSelfReviewers(
      @Path("versionId") versionId: String,
      @Path("customerId") customerId: Long,
      @Path("cycleId") cycleId: Long,
      @Path("instanceId") instanceId: Long
  ): LiveData<Resource<ReviewerListResponse>>

  @GET(value = "starfox/{versionId}/customer/{customerId}/response/{trackingCode}")
  fun fetchQuestionnaire(
      @Path("customerId") customerId: Long,
      @Path("versionId") versionId: String,
      @Path("trackingCode") trackingCode: String?
  ): LiveData<Resource<AppraisalQuestionnaireResponse>>

  @GET(value = "starfox/{versionId}/customer/{customerId}/user/todo")
  fun fetchPendingFeedbackList(
      @Path("customerId") customerId: Long,
      @Path("versionId") version: String,
      @Query("page") page: Int,
      @Query("size") size: Int,
      @Query("sort") sort: String,
      @Query("type") type: String,
      @Query("userIds") userIds: String?,
      @Query("managerIds") managerIds: String?,
      @Query("teamIds") teamIds: String?,
      @Query("showImmediateReportees") showImmediateReportees: Boolean?
  ): LiveData<Resource<AppraisalPendingListResponse>>

  @GET(value = "starfox/{versionId}/customer/{customerId}/user/todo")
  fun fetchTodoFeedbackList(
      @Path("customerId") customerId: Long,
      @Path("versionId") version: String,
      @Query("page") page: Int,
      @Query("size") size: Int,
      @Query("sort") sort: String,
      @Query("type") type: String,
      @Query("userIds") userIds: String?,
      @Query("managerIds") managerIds: String?,
      @Query("teamIds") teamIds: String?,
      @Query("showImmediateReportees") showImmediateReportees: Boolean?
  ): LiveData<Resource<TodoFeedbackResponse>>

  @PUT(value = "starfox/{versionId}/customer/{customerId}/cycle/{cycleId}/instance/{instanceId}/contributor/self")
  fun saveSelfReviewers(
      @Path("versionId") versionId: String,
      @Path("customerId") customerId: Long,
      @Path("cycleId") cycleId: Long,
      @Path("instanceId") instanceId: Long,
      @Body body: ReviewerListResponseObject?
  ): LiveData<Resource<SaveReviewersListResponse>>

  /**
   * page, size, type and queryValue are non-null, so each is always sent as a query parameter.
   */
  @GET(value = "starfox/{versionId}/customer/{customerId}/cycle/{cycleId}/instance/{instanceId}/distribution/user/manager")
  fun fetchManagerReviewers(
      @Path("versionId") version: String,
      @Path("customerId") customerId: Long,
      @Path("cycleId") cycleId: Long,
      @Path("instanceId") instanceId: Long,
      @Query("page") page: Int,
      @Query("size") size: Int,
      @Query("type") type: String,
      @Query("queryValue") queryValue: String
  ): LiveData<Resource<ManagerReviewerListResponse>>

  /**
   * Same path as saveManagerReviewers; it adds a userId segment that the self endpoints lack.
   */
  @GET(value = "starfox/{versionId}/customer/{customerId}/cycle/{cycleId}/instance/{instanceId}/user/{userId}/contributor/manager")
  fun fetchManagerAssignedReviewers(@Path("versionId") version: String,
      @Path("customerId") customerId: Long,
      @Path("cycleId") cycleId: Long,
      @Path("instanceId") instanceId: Long,
      @Path("userId") userId: Long): LiveData<Resource<ReviewerListResponse>>

  /**
   * Needs only the version and customer; no paging or filter parameters.
   */
  @GET(value = "starfox/{versionId}/customer/{customerId}/user/todo/count")
  fun fetchTodoCount(
      @Path("versionId") versionId: String,
      @Path("customerId") customerId: Long,
  ): LiveData<Resource<AppraisalTodoCountResponse>>

  @PUT(value = "starfox/{versionId}/customer/{customerId}/cycle/{cycleId}/instance/{instanceId}/user/{userId}/contributor/manager")
  fun saveManagerReviewers(
      @Path("versionId") versionId: String,
      @Path("customerId") customerId: Long,
      @Path("cycleId") cycleId: Long,
      @Path("instanceId") instanceId: Long,
      @Path("userId") userId: Long,
      @Body body: ReviewerListResponseObject?
  ): LiveData<Resource<SaveReviewersListResponse>>
}
