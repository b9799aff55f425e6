/*
 * Declares the Retrofit endpoints of the team service. Each endpoint is a relative URL whose
 * version segment is supplied by the caller. Placeholders are filled from the @Path arguments by
 * name, so each annotation name must match its braces exactly, including the mCustomerId spelling
 * some endpoints use. Most methods return LiveData of Resource, isLeadCall returns a Call, and
 * searchUsers and updateNudgeUsers return RxJava Observables, so the Retrofit instance needs call
 * adapters for all three kinds. Query arguments passed as null are left out of the URL.
 */
package com.elvavel.app.features.teamHum.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.login.response.LeadResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.teamHum.model.CreateNudgeUserRequest
import com.elvavel.app.features.teamHum.model.CreateSurveyRequest
import com.elvavel.app.features.teamHum.model.CreateSurveyResponse
import com.elvavel.app.features.teamHum.model.EngagementQuestionnaireResponse
import com.elvavel.app.features.teamHum.model.EngagementSurveyResponse
import com.elvavel.app.features.teamHum.model.EngagementSurveyScoreResponse
import com.elvavel.app.features.teamHum.model.IdeationResponse
import com.elvavel.app.features.teamHum.model.NudgesResponse
import com.elvavel.app.features.teamHum.model.NudgesUserListResponse
import com.elvavel.app.features.teamHum.model.TeamHumSearchUserResponse
import com.elvavel.app.features.teamHum.model.TeamHumTaskRequest
import com.elvavel.app.features.teamHum.model.WordCloudResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TeamHumService {

    /**
     * Shares its URL and parameters with isLeadCall, and only the return type differs, so a change
     * to the path or arguments must be made in both. The answer arrives wrapped in a Resource
     * inside LiveData for observation.
     */
    @GET("teamhum-service/{versionId}/customer/{mCustomerId}/user/{userId}/team/isLead")
    fun isLead(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long?,
        @Path("userId") userId: Long?
    ): LiveData<Resource<LeadResponse>>

    /**
     * Same request as isLead, but returned as a Retrofit Call, which sends nothing until the
     * caller runs execute or enqueue. A Call runs only once, so a retry needs clone.
     */
    @GET("teamhum-service/{versionId}/customer/{mCustomerId}/user/{userId}/team/isLead")
    fun isLeadCall(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long?,
        @Path("userId") userId: Long?
    ): Call<LeadResponse>

    /*
        Get last engagement survey score of the team
    */
    @GET("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/lastEnagagementSurveyScore")
    fun getEngagementSurveyScore(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long
    ): LiveData<Resource<EngagementSurveyScoreResponse>>

    /*
        Get word cloud of the last pulse survey
    */
    @GET("teamhum-service/{versionId}/customer/{mCustomerId}/user/{userId}/team/{teamId}/pulseCloudLastSurvey")
    fun getWordCloud(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long
    ): LiveData<Resource<WordCloudResponse>>

//  get engagement survey templates of the team
    @GET("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/engagementSurveyTemplates")
    fun getEngagementSurveyTemplates(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long
    ): LiveData<Resource<EngagementSurveyResponse>>

    /*
        Get survey questionnaire of a template
    */
    @GET("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/template/{templateId}")
    fun getEngagementQuestionnaire(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("templateId") templateId: Long
    ): LiveData<Resource<EngagementQuestionnaireResponse>>

/*
    Create Survey
*/
    @POST("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/survey")
    fun createSurvey(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long,
        @Body request: CreateSurveyRequest
    ): LiveData<Resource<CreateSurveyResponse>>

//  get User Ideation List
    @GET("teamhum-service/{versionId}/customer/{mCustomerId}/user/{userId}/team/{teamId}/idea/visibleIdeas")
    fun getIdeation(
        @Path("versionId") versionId: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<IdeationResponse>>

//  get User 1:1 List
    @GET("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/visibleOneOnOne")
    fun getOne2OneList(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<MyOne2OneListResponse>>

//  get User Task List
    @POST("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/task/visibleTasks")
    fun getTasks(
        @Path("versionId") versionId: String?,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long,
        @retrofit2.http.Body requestBody: TeamHumTaskRequest,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<TaskListResponse>>

//  get Nudges list of users
    @GET("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/nudges")
    fun getNudges(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long
    ): LiveData<Resource<NudgesResponse>>


    /**
     * The Kotlin parameter search is sent under the query key term, while updateNudgeUsers sends
     * its filter under search. A null search drops term from the URL. The result is a cold
     * Observable, so the request runs again on each subscription.
     */
    @GET("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/userSearch")
    fun searchUsers(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("teamId") teamId: Long,
        @Query("term") search: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): Observable<TeamHumSearchUserResponse>


//  update users of the team's nudges
    @PUT("teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/{teamId}/nudges/users")
    fun updateNudgeUsers(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long?,
        @Path("teamId") teamId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("search") search: String?,
        @retrofit2.http.Body createNudgeUserRequest: CreateNudgeUserRequest
    ): Observable<NudgesUserListResponse>
}
