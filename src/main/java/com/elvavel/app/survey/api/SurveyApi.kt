/*
 * Declares the Retrofit endpoints for surveys and pulse surveys, with every path scoped by a
 * version segment and a customer id. Each method returns LiveData of Resource directly rather than
 * a Call, so the Retrofit instance that builds this interface needs a call adapter producing that
 * type. The questionnaire is read, answered and given feedback through one shared path keyed by
 * tracking code and user distribution code. These calls differ only in the HTTP method and a
 * trailing feedback segment.
 */
package com.elvavel.app.survey.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.survey.model.getlist.SurveyListResponse
import com.elvavel.app.features.survey.model.getquestionnaire.QuestionsItem
import com.elvavel.app.features.survey.model.getquestionnaire.ResponseObject
import com.elvavel.app.features.survey.model.getquestionnaire.SurveyQuestionnaireResponse
import com.elvavel.app.features.survey.model.pulseSurvey.PulseSurveyResponse
import com.elvavel.app.resource.Resource
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SurveyApi {

    @GET("survey/{versionId}/customer/{customerId}/survey/{trackingCode}/response/{userDistributionCode}")
    fun getSurveyQuestionnaire(
        @Path("customerId") customerId: Long, @Path("versionId") versionId: String,
        @Path("trackingCode") trackingCode: String,
        @Path("userDistributionCode") userDistributionCode: String
    ): LiveData<Resource<SurveyQuestionnaireResponse>>

    /**
     * Page and size are always sent. Sort and type may be null, and Retrofit leaves a null query
     * parameter out of the URL.
     */
    @GET("survey/{versionId}/customer/{customerId}/todo")
    fun getSurveyList(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String, @Query("page") page: Int,
        @Query("size") size: Int, @Query("sort") sort: String?, @Query("type") type: String?
    ):
            LiveData<Resource<SurveyListResponse>>

    /**
     * This is a GET with no body. The pulseId path segment selects which pulse survey is checked
     * for the given customer.
     */
    @GET("survey/{versionId}/customer/{customerId}/pulsesurvey/{pulseId}/available")
    fun checkPulseSurveyAvailable(
        @Path("pulseId") pulseId: Long,
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<CommonResponse>>

    @POST("survey/{versionId}/customer/{customerId}/pulsesurvey/response/{pulseId}")
    fun submitPulseSurvey(
        @Path("pulseId") pulseId: Long,
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long, @Body pulseSurveyResponse: PulseSurveyResponse?
    ): LiveData<Resource<CommonResponse>>

    @POST("survey/{versionId}/customer/{customerId}/survey/{trackingCode}/response/{userDistributionCode}/feedback")
    fun submitFeedback(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String, @Path("trackingCode") trackingCode: String,
        @Path("userDistributionCode") userDistributionCode: String,
        @Body item: QuestionsItem?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Uses the same path as getSurveyQuestionnaire but with PUT, and sends the ResponseObject as
     * the request body.
     */
    @PUT("survey/{versionId}/customer/{customerId}/survey/{trackingCode}/response/{userDistributionCode}")
    fun updateSurveyResponse(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String, @Path("trackingCode") trackingCode: String,
        @Path("userDistributionCode") userDistributionCode: String,
        @Body responseObject: ResponseObject?
    ): LiveData<Resource<CommonResponse>>


}
