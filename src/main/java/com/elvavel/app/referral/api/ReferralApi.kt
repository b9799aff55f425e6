/*
 * Declares the referral endpoints as a Retrofit interface, and each path puts the API version and
 * customer id into its segments. Methods that return LiveData of Resource and methods that return
 * an RxJava3 Observable live side by side, so the Retrofit instance behind this interface needs a
 * call adapter for each return type. Optional query values passed as null are left out of the
 * request by Retrofit.
 */
package com.elvavel.app.referral.api

import androidx.lifecycle.LiveData
import com.elvavel.app.features.referral.model.createreferral.CreateReferralRequest
import com.elvavel.app.features.referral.model.createreferral.CreateReferralResponse
import com.elvavel.app.features.referral.model.getjob.ReferForJobsResponse
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsResponse
import com.elvavel.app.features.referral.model.getpreviewurls.ResumePreviewUrlResponse
import com.elvavel.app.features.referral.model.referralrelation.ReferralRelationResponse
import com.elvavel.app.features.referral.model.validateemail.ValidateEmailResponse
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface ReferralApi {

    /**
     * The request object is sent as the JSON or converter-encoded body; the version placeholder
     * comes first in the path even though it is the second argument.
     */
    @POST("ats/{versionId}/customer/{customerId}/refer")
    fun createReferral(@Path("customerId") customerId: Long, @Path("versionId") versionId: String, @Body createReferralRequest: CreateReferralRequest?): LiveData<Resource<CreateReferralResponse>>

    /**
     * The locationName argument is sent as the search query parameter, and page and size drive
     * paging of active titles.
     */
    @GET("ats/{versionId}/customer/{customerId}/active/job/title")
    fun getActiveJobTitles(
            @Path("customerId") customerId: Long,
            @Path("versionId") versionId: String,
            @Query("page") page: Int?,
            @Query("size") size: Int?,
            @Query("search") locationName: String?
    ): Observable<ReferForJobsResponse>

    /**
     * Has the same parameters and response type as getActiveJobTitles but uses the path without
     * the active segment.
     */
    @GET("ats/{versionId}/customer/{customerId}/job/title")
    fun getJobTitles(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("search") locationName: String?
    ): Observable<ReferForJobsResponse>

    /**
     * Every filter field is optional, so only the filters the caller sets appear in the query;
     * page and size are required.
     */
    @GET("ats/{versionId}/customer/{customerId}/referral/list")
    fun getMyReferrals(
            @Path("customerId") customerId: Long,
            @Path("versionId") versionId: String,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String?,
            @Query("state") state: String?,
            @Query("candidateName") candidateName: String?,
            @Query("candidateEmail") candidateEmail: String?,
            @Query("appliedOnStart") startDate: Long?,
            @Query("appliedOnEnd") endDate: Long?,
            @Query("appliedFor") appliedFor: String?
    ): LiveData<Resource<MyReferralsResponse>>

    @GET("ats/{versionId}/customer/{customerId}/refer/preview")
    fun getResumePreviewUrl(@Path("customerId") customerId: Long, @Path("versionId") versionId: String, @Query("resumePath") resumePath: String?): LiveData<Resource<ResumePreviewUrlResponse>>

    @GET("ats/{versionId}/customer/{customerId}/referral/relations")
    fun getReferralRelations(@Path("customerId") customerId: Long, @Path("versionId") versionId: String): LiveData<Resource<ReferralRelationResponse>>

    /**
     * The email goes in the query string of a GET request, and the response is an Observable
     * rather than LiveData.
     */
    @GET("ats/{versionId}/customer/{customerId}/candidate/email")
    fun validateCandidateEmail(@Path("customerId") customerId: Long, @Path("versionId") versionId: String, @Query("email") candidateEmail: String?): Observable<ValidateEmailResponse>

}
