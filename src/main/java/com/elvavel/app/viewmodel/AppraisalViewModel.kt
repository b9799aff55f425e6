/*
 * Exposes a short pending-appraisal preview for a screen that also listens for notifications
 * tagged with the appraisal module name.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.appraisal.repository.AppraisalRepository
import com.elvavel.app.features.appraisal.model.getlist.AppraisalPendingListResponse
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class AppraisalViewModel(private val appraisalRepository: AppraisalRepository) :
    NotificationViewModel() {

    override val moduleNames: List<String> get() = listOf(
        "GLOBAL_APPRAISAL_MODULE"
    )

    fun getPendingAppraisals(): LiveData<Resource<AppraisalPendingListResponse>> {
        // Asks for page 0 with a size of 3 and null as the third argument, so only the first three
        // pending items are requested.
        return appraisalRepository.fetchPendingFeedbackList(0, 3, null)
    }
}
