/*
 * Builds the job-related requests for JobApi. Each method reads the customer id from AppController
 * and adds a fixed version segment plus its own arguments. It then returns the API's LiveData or
 * Observable unchanged. The API object comes from ServiceFactory on first use and is reused
 * afterwards, so callers need no setup beyond construction.
 */
package com.elvavel.app.cache.factory

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.locationsearch.LocationResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.jobs.api.JobApi
import com.elvavel.app.features.jobs.model.common.JobFilterParams
import com.elvavel.app.features.jobs.model.employmenttype.EmploymentTypeResponse
import com.elvavel.app.features.jobs.model.jobdetail.JobDetailResponse
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponse
import com.elvavel.app.features.jobs.model.joblist.JobListResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import io.reactivex.rxjava3.core.Observable

class JobRepository constructor(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    private val helper: AppDisplayHelper
) {

    fun getServiceProvider() = serviceProvider

    /**
     * Lazy, so getJobService() runs once per repository, on the first request, not at
     * construction.
     */
    private val jobApi = lazy { getServiceProvider().getJobService() }

    private fun getJobApi(): JobApi = jobApi.value

    /** Job APIs
     *
     */
    fun getJobList(
        page: Int,
        params: JobFilterParams?
    ): LiveData<Resource<JobListResponse>> {
        // Arguments are positional and must follow the parameter order of JobApi.getJobList.
        // params.type fills the status query, and the team and location id lists are each joined
        // with commas into one string. Page size is fixed at 10, and with null params every filter
        // is null.
        return getJobApi().getJobList(
            AppController.getInstance().getCustomerId(),
            "v3",
            page,
            10,
            params?.sort,
            params?.type,
            params?.title,
            params?.openDateEnd,
            params?.openDateStart,
            params?.openPositionsEnd,
            params?.openPositionsStart,
            params?.targetDateEnd,
            params?.targetDateStart,
            params?.employmentType,
            helper.joinIds(",", params?.teamId),
            helper.joinIds(",", params?.locationId)
        )
    }

    fun getJobDetail(jobId: String): LiveData<Resource<JobDetailResponse>> {
        return getJobApi().getJobDetail(
            AppController.getInstance().getCustomerId(),
            "v3",
            jobId
        )
    }

    fun getEmploymentTypes(): LiveData<Resource<EmploymentTypeResponse>> {
        return getJobApi().getEmploymentTypes(
            AppController.getInstance().getCustomerId(),
            "v3"
        )
    }

    /**
     * The team id is sent as the ids query parameter.
     */
    fun getJobFunctions(teamId: Long): LiveData<Resource<JobFunctionResponse>> {
        return getJobApi().getJobFunctions(
            AppController.getInstance().getCustomerId(),
            "v3",
            teamId
        )
    }

    /**
     * Uses version v1.0 instead of v3 and returns an Observable, so the caller subscribes rather
     * than observing LiveData. Pages hold 10 entries.
     */
    fun getLocations(page: Int, search : String?): Observable<LocationResponse> {
        return getJobApi().getLocations(
            AppController.getInstance().getCustomerId(),
            "v1.0",
            page,
            10,
            search
        )
    }
}
