/*
 * Backs the candidate detail screen: it loads candidate detail either by application and schedule
 * or by application alone, and also fetches evaluation history, interview schedules and screening
 * action results. Both detail getters call a private load method that writes the same
 * interviewDetailResponse field and then return it, so the field holds whichever detail call ran
 * last. Because each getter assigns its lateinit field before reading it, the field is always set
 * by the time it is returned. Evaluation history and schedules pass straight through to the
 * repository.
 */
package com.elvavel.app.recruit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.recruit.model.CandidateDetail.CandidateDetailResponseObject
import com.elvavel.app.features.recruit.model.InterviewScheduleList.response.InterviewScheduleListResponseObject
import com.elvavel.app.features.recruit.model.ScreeningAction.request.ScreeningActionRequest
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationHistoryResponse
import com.elvavel.app.resource.Resource

class RecruitInterviewDetailViewModel(private val recruitRepository: RecruitRepository) : ViewModel() {
    /**
     * Shared by getInterviewDetail and getCandidateDetail; each call replaces it.
     */
    private lateinit var interviewDetailResponse: LiveData<Resource<CandidateDetailResponseObject>>
    private lateinit var screeningActionResponse: LiveData<Resource<CommonResponse>>

    private fun loadInterviewDetail(applicationId: String, scheduleId: String) {
        interviewDetailResponse = recruitRepository.getCandidateDetailBySchedule(applicationId, scheduleId)
    }

    private fun loadCandidateDetail(applicationId: String) {
        interviewDetailResponse = recruitRepository.getCandidateDetail(applicationId)
    }

    private fun loadScreeningAction(applicationId: String, screeningActionRequest: ScreeningActionRequest) {
        screeningActionResponse = recruitRepository.updateScreeningAction(applicationId, screeningActionRequest)
    }

    /**
     * Observers of a LiveData returned by an earlier call keep it, but this ViewModel no longer
     * refers to it.
     */
    fun getInterviewDetail(applicationId: String, scheduleId: String): LiveData<Resource<CandidateDetailResponseObject>> {
        loadInterviewDetail(applicationId, scheduleId)
        return interviewDetailResponse
    }

    fun getCandidateDetail(applicationId: String): LiveData<Resource<CandidateDetailResponseObject>> {
        loadCandidateDetail(applicationId)
        return interviewDetailResponse
    }

    fun getEvaluationHistory(applicationId: String): LiveData<Resource<EvaluationHistoryResponse>> {
        return recruitRepository.getEvaluationHistory(applicationId)
    }

    fun getInterviewSchedules(applicationId: String): LiveData<Resource<InterviewScheduleListResponseObject>> {
        return recruitRepository.getInterviewSchedules(applicationId)
    }

    /**
     * Uses the same load-then-return pattern, with its own field so it never replaces the detail
     * LiveData.
     */
    fun submitScreeningAction(applicationId: String, screeningActionRequest: ScreeningActionRequest):
            LiveData<Resource<CommonResponse>> {
        loadScreeningAction(applicationId, screeningActionRequest)
        return screeningActionResponse
    }
}
