/*
 * Loads and saves the list of reviewers for one appraisal cycle instance, picking a manager-side
 * or a self-side repository call by ReviewerRole. Both methods share the same shape: the role
 * chooses the endpoint, the customer id is read from the AppController singleton, and the
 * repository's LiveData of a Resource is returned as is.
 */
package com.elvavel.app.appraisal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.appraisal.repository.AppraisalRepository
import com.elvavel.app.appraisal.types.ReviewerRole
import com.elvavel.app.features.appraisal.model.ReviewerListResponse
import com.elvavel.app.features.appraisal.model.ReviewerListResponseObject
import com.elvavel.app.features.appraisal.model.SaveReviewersListResponse
import com.elvavel.app.resource.Resource

class ReviewerListViewModel(
        private val appraisalRepository: AppraisalRepository
) : ViewModel() {

    fun fetchReviewerList(
            instanceId: Long,
            cycleId: Long,
            reviewerType: ReviewerRole,
            reviewerId: Long
    ): LiveData<Resource<ReviewerListResponse>> {
        // Used as an expression with no else branch, so every ReviewerRole value needs a case
        // here, and a new role must be handled before this compiles.
        return when (reviewerType) {
            ReviewerRole.MANAGER -> {
                appraisalRepository.fetchManagerAssignedReviewers(
                        customerId = AppController.getInstance().getCustomerId(),
                        cycleId = cycleId,
                        instanceId = instanceId,
                        userId = reviewerId
                )
            }

            // reviewerId is not used for SELF; only the MANAGER branch passes it on, as userId.
            ReviewerRole.SELF -> {
                appraisalRepository.fetchSelfReviewers(
                        customerId = AppController.getInstance().getCustomerId(),
                        cycleId = cycleId,
                        instanceId = instanceId
                )
            }
        }
    }

    fun saveReviewerList(
            instanceId: Long,
            cycleId: Long,
            reviewerType: ReviewerRole,
            reviewerId: Long,
            responseObject: ReviewerListResponseObject?
    ): LiveData<Resource<SaveReviewersListResponse>> {
        return when (reviewerType) {

            ReviewerRole.MANAGER -> {
                appraisalRepository.saveManagerReviewers(
                        customerId = AppController.getInstance().getCustomerId(),
                        cycleId = cycleId,
                        instanceId = instanceId,
                        userId = reviewerId,
                        body = responseObject
                )
            }

            // As with fetching, the SELF save drops reviewerId; responseObject may be null and is
            // passed on unchanged as body in both branches.
            ReviewerRole.SELF -> {
                appraisalRepository.saveSelfReviewers(
                        customerId = AppController.getInstance().getCustomerId(),
                        cycleId = cycleId,
                        instanceId = instanceId,
                        body = responseObject
                )
            }
        }
    }
}
