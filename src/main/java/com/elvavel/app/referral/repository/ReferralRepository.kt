/*
 * Wraps ReferralApi so callers pass only their own arguments: each method adds the customer id
 * from the AppController singleton, read at call time, and the fixed version "v3". The paged
 * lookups always ask for 10 results per page. The service object is created on first use and then
 * reused by every later call.
 */
package com.elvavel.app.referral.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.referral.model.MyReferralsFilterParams
import com.elvavel.app.features.referral.model.createreferral.CreateReferralRequest
import com.elvavel.app.features.referral.model.createreferral.CreateReferralResponse
import com.elvavel.app.features.referral.model.getjob.ReferForJobsResponse
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsResponse
import com.elvavel.app.features.referral.model.getpreviewurls.ResumePreviewUrlResponse
import com.elvavel.app.features.referral.model.referralrelation.ReferralRelationResponse
import com.elvavel.app.features.referral.model.validateemail.ValidateEmailResponse
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.core.Observable

class ReferralRepository(val serviceProvider: ServiceFactory) {

    /**
     * Created on the first call to any method, so getReferralService is asked for the service only
     * once per repository.
     */
    private val api by lazy {
        serviceProvider.getReferralService()
    }

    fun createReferral(createReferralRequest: CreateReferralRequest?): LiveData<Resource<CreateReferralResponse>> {
        return api.createReferral(AppController.getInstance().customerId, "v3", createReferralRequest)
    }

    fun fetchActiveJobTitles(page: Int, keyword: String?): Observable<ReferForJobsResponse> {
        // The page size is fixed at 10 here and in the other paged calls, so callers choose only
        // the page number.
        return api.getActiveJobTitles(AppController.getInstance().customerId, "v3", page, 10, keyword)
    }

    fun getMyReferrals(page: Int, filterResult: MyReferralsFilterParams?): LiveData<Resource<MyReferralsResponse>> {
        // A null filter sends every optional parameter as null, so Retrofit leaves them all out;
        // the state is sent as the first element of its pair, and appliedFor as its code.
        return api.getMyReferrals(AppController.getInstance().customerId, "v3", page, 10,
                filterResult?.sort, filterResult?.state?.first, filterResult?.name, filterResult?.email,
                filterResult?.startDate, filterResult?.endDate, filterResult?.appliedFor?.code
        )
    }

    fun getResumePreviewUrl(resumePath: String?): LiveData<Resource<ResumePreviewUrlResponse>> {
        return api.getResumePreviewUrl(AppController.getInstance().customerId,
                "v3", resumePath)
    }

    fun fetchJobTitles(page: Int, keyword: String?): Observable<ReferForJobsResponse> {
        return api.getJobTitles(AppController.getInstance().customerId, "v3", page, 10, keyword)
    }

    fun getReferralRelations(): LiveData<Resource<ReferralRelationResponse>> {
        return api.getReferralRelations(AppController.getInstance().customerId, "v3")
    }

    fun validateCandidateEmail(candidateEmail: String?): Observable<ValidateEmailResponse> {
        return api.validateCandidateEmail(AppController.getInstance().customerId, "v3", candidateEmail)
    }

}
