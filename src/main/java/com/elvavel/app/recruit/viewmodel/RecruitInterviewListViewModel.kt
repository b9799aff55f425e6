/*
 * Fetches a paged interview list filtered by recruitment type and status, and submits screening
 * actions, each through RecruitRepository. Each public method first runs a private load method
 * that assigns a lateinit LiveData field, then returns that field, so every call replaces the
 * previous LiveData. The list and the screening action use separate fields and don't affect each
 * other.
 */
package com.elvavel.app.recruit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewListResponseObject
import com.elvavel.app.features.recruit.model.ScreeningAction.request.ScreeningActionRequest
import com.elvavel.app.resource.Resource

class RecruitInterviewListViewModel(private val recruitRepository: RecruitRepository,
                                    commonRepository: ServiceRepository) : ViewModel() {

    private lateinit var interviewListResponse: LiveData<Resource<InterviewListResponseObject>>
    private lateinit var screeningActionResponse: LiveData<Resource<CommonResponse>>
    private val defaultParams: Lazy<InterviewListParams> = lazy { InterviewListParams(null, null) }

    /**
     * The type and status are passed by name, so a change to the repository's parameter order
     * can't swap them.
     */
    private fun loadInterviewList(page: Int, type: String, status: String) {

        // The second parameter keeps its default value
        interviewListResponse = recruitRepository.getInterviewList(page, recruitmentType = type, recruitmentStatus = status)
    }

    private fun loadScreeningAction(applicationId: String, screeningActionRequest: ScreeningActionRequest) {

        screeningActionResponse = recruitRepository.updateScreeningAction(applicationId, screeningActionRequest)
    }

    /**
     * Each call starts from the arguments given; no page or filter is remembered here, so paging
     * is driven by the caller.
     */
    fun getInterviewList(page: Int, recruitmentType: String, recruitmentStatus: String): LiveData<Resource<InterviewListResponseObject>> {
        loadInterviewList(page, recruitmentType, recruitmentStatus)
        return interviewListResponse
    }

    /**
     * Returns the LiveData for this submission only; an earlier submission's LiveData is no longer
     * held here.
     */
    fun submitScreeningAction(applicationId: String, screeningActionRequest: ScreeningActionRequest):
            LiveData<Resource<CommonResponse>> {
        loadScreeningAction(applicationId, screeningActionRequest)
        return screeningActionResponse
    }

    inner class InterviewListParams(page: Int?, type: String?) {}

}
