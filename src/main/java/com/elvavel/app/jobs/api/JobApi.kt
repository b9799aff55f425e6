/*
 * Declares the Retrofit endpoints for jobs, employment types, job functions and city search. Each
 * call fills the customer and version path segments and sends the rest as query parameters. The
 * LiveData<Resource<…>> and RxJava Observable return types depend on matching call adapter
 * factories registered on the Retrofit instance that creates this interface.
 */
package com.elvavel.app.jobs.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.locationsearch.LocationResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.jobs.model.employmenttype.EmploymentTypeResponse
import com.elvavel.app.features.jobs.model.jobdetail.JobDetailResponse
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponse
import com.elvavel.app.features.jobs.model.joblist.JobListResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JobApi {

    /**
     * Retrofit leaves out any query whose value is null, so unset filters are not sent. Callers
     * pass arguments positionally, so reordering these parameters changes which value lands in
     * which query.
     */
    @GET("ats/{versionId}/customer/{customerId}/job/list")
    fun getJobList(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") pageNo: Int,
        @Query("size") pageSize: Int,
        @Query("sort") sort: String?,
        @Query("status") status: String?,
        @Query("title") title: String?,
        @Query("openDateEnd") openDateEnd: Long?,
        @Query("openDateStart") openDateStart: Long?,
        @Query("openPositionsEnd") openPositionsEnd: Int?,
        @Query("openPositionsStart") openPositionsStart: Int?,
        @Query("targetDateEnd") targetDateEnd: Long?,
        @Query("targetDateStart") targetDateStart: Long?,
        @Query("employmentType") employmentType: String?,
        @Query("teamId") teamId: String?,
        @Query("locationId") locationId: String?

    ): LiveData<Resource<JobListResponse>>

    @GET("ats/{versionId}/customer/{customerId}/job/{jobId}")
    fun getJobDetail(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("jobId") jobId: String
    ): LiveData<Resource<JobDetailResponse>>

    @GET("ats/{versionId}/customer/{customerId}/employee/type")
    fun getEmploymentTypes(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String
    ): LiveData<Resource<EmploymentTypeResponse>>

    /**
     * Served under a different path prefix than the ats calls. The single team id is sent as the
     * ids query.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/job/function")
    fun getJobFunctions(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("ids") teamId: Long
    ): LiveData<Resource<JobFunctionResponse>>

    /**
     * Returns an Observable rather than LiveData, and a null search is left out of the query.
     */
    @GET("platform-service/{versionId}/customer/{customerId}/country/city")
    fun getLocations(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("search") search: String?

    ):Observable<LocationResponse>

}
