/*
 * Gives assessment screens three remote calls: a summary and a start request through the course
 * data source, and a tracking code request through the QnA repository. Each call reads the
 * customer id from AppController when it runs. Each call returns the repository's LiveData as it
 * is.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.base.features.qna.model.QnAWorkflows
import com.elvavel.app.base.repository.QnARepository
import com.elvavel.app.features.learn.model.AssessmentSummaryResponse
import com.elvavel.app.features.learn.model.StartAssessmentResponse
import com.elvavel.app.features.learn.model.TrackingCodeRequestBody
import com.elvavel.app.features.learn.model.TrackingCodeResponse
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class AssessmentViewModel(
    private val learnRepository: CourseRemoteDataSource,
    private val qnaRepository: QnARepository
) :
    ViewModel() {

    /**
     * Shared Boolean LiveData for observers of this view model; nothing in this class reads or
     * writes it.
     */
    val assessmentFlag = MutableLiveData<Boolean>()
    fun getAssessmentSummary(
        courseId: Long,
        moduleId: Long
    ): LiveData<Resource<AssessmentSummaryResponse>> {
        return learnRepository.getAssessmentSummary(
            AppController.getInstance().getCustomerId(),
            courseId,
            moduleId
        )
    }

    fun startAssessment(
        courseId: Long,
        moduleId: Long,
        trackingCodeBody: TrackingCodeRequestBody
    ): LiveData<Resource<StartAssessmentResponse>> {
        // The same TrackingCodeRequestBody type is used here and in getTrackingCode, so one body
        // object can be passed to both.
        return learnRepository.startAssessment(
            AppController.getInstance().getCustomerId(),
            courseId,
            moduleId,
            trackingCodeBody
        )
    }

    fun getTrackingCode(
        moduleId: Long,
        trackingCodeBody: TrackingCodeRequestBody
    ): LiveData<Resource<TrackingCodeResponse>> {
        // The workflow is fixed to MODULE_ASSESSMENT, so callers only choose the module and the
        // request body.
        return qnaRepository.getTrackingCode(
            AppController.getInstance().getCustomerId(),
            QnAWorkflows.MODULE_ASSESSMENT,
            moduleId,
            trackingCodeBody
        )
    }
}
