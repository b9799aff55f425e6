/*
 * Wraps questionnaire and course-action calls and adds the customer id, read from the
 * AppController singleton at call time, so screens pass only the ids they hold. All three
 * questionnaire methods use the MODULE_ASSESSMENT workflow, and every method returns the
 * repository's LiveData untouched.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.base.features.qna.model.QnAWorkflows
import com.elvavel.app.base.features.qna.model.QuestionnaireContentItem
import com.elvavel.app.base.features.qna.model.QuestionnaireResponse
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.repository.QnARepository
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class QnAViewModel(
    private val qnARepository: QnARepository,
    private val learnRepository: CourseRemoteDataSource
) : ViewModel() {

    /**
     * Only fetchLearnWorkflow reaches this; it submits the course action for the given course,
     * module and id through CourseRemoteDataSource.
     */
    private fun fetchLearnResponse(
        courseId: Long,
        moduleId: Long,
        id: Long
    ): LiveData<Resource<CommonResponse>> {
        return learnRepository.submitCourseAction(AppController.instance.customerId, courseId, moduleId, id)
    }

    fun fetchQuestionnaire(id: Long, responseId: String): LiveData<Resource<QuestionnaireResponse>> {
        return qnARepository.getQuestionnaire(
            AppController.instance.customerId,
            QnAWorkflows.MODULE_ASSESSMENT,
            id, responseId,
            0, 100
        )
    }

    fun fetchLearnWorkflow(
        courseId: Long, moduleId: Long, id: Long,
        workflow: QnAWorkflows
    ): LiveData<Resource<CommonResponse>> {
        return fetchLearnResponse(courseId, moduleId, id)
    }

    /**
     * assessmentId and the answer body are sent along with the same id and responseId that
     * fetchQuestionnaire uses.
     */
    fun submitQuestionnaire(
        id: Long, responseId: String, assessmentId: Long,
        requestBody: QuestionnaireContentItem
    ): LiveData<Resource<CommonResponse>> {
        return qnARepository.submitAnswer(
            AppController.instance.customerId,
            QnAWorkflows.MODULE_ASSESSMENT, id, responseId, assessmentId, requestBody
        )
    }

    /**
     * Calls deleteResponse for this questionnaire id and responseId, with the same workflow and
     * customer id as the fetch and submit calls.
     */
    fun updateQuestionnaireStatus(id: Long, responseId: String): LiveData<Resource<CommonResponse>> {
        return qnARepository.deleteResponse(
            AppController.instance.customerId,
            QnAWorkflows.MODULE_ASSESSMENT, id, responseId
        )
    }

}
