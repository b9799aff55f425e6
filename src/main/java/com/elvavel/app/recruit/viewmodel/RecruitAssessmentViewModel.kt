/*
 * Forwards an assessment score for one application and schedule to RecruitRepository and returns
 * the repository's LiveData of Resource, keeping no state of its own.
 */
package com.elvavel.app.recruit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.recruit.model.Score.request.AssessmentScoreRequestBody
import com.elvavel.app.resource.Resource

class RecruitAssessmentViewModel(private val recruitRepository: RecruitRepository) : ViewModel() {

    /**
     * Returns whatever LiveData the repository hands back for this call; nothing is cached between
     * calls.
     */
    fun submitAssessmentScore(applicationId: String, scheduleId: String, assessmentScoreRequestBody: AssessmentScoreRequestBody):
                              LiveData<Resource<CommonResponse>> {
        return recruitRepository.updateAssessmentScore(applicationId, scheduleId, assessmentScoreRequestBody)
    }
}
