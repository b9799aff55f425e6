/*
 * Forwards questionnaire requests to the ServiceFactory's common service, reached through the
 * commonService extension declared beside ServiceRepository. Each call is sent under API version
 * "v1.0", and the service's LiveData of Resource is handed back without being inspected. A
 * questionnaire is addressed by the id, the workflow and the questionnaire id. Every method except
 * getTrackingCode also carries a string response id.
 */
package com.elvavel.app.base.repository

import androidx.lifecycle.LiveData

import com.elvavel.app.base.features.qna.model.QnAWorkflows
import com.elvavel.app.base.features.qna.model.QuestionnaireContentItem
import com.elvavel.app.base.features.qna.model.QuestionnaireResponse
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.learn.model.TrackingCodeRequestBody
import com.elvavel.app.features.learn.model.TrackingCodeResponse
import com.elvavel.app.resource.Resource

class QnARepository(private val serviceProvider: ServiceFactory) {
    /**
     * Page and pageSize are nullable and are forwarded as given. Nothing here validates them or
     * gives them defaults.
     */
    fun getQuestionnaire(
        id: Long,
        workflow: QnAWorkflows,
        questionnaireId: Long,
        responseId: String,
        page: Int?,
        pageSize: Int?
    ): LiveData<Resource<QuestionnaireResponse>> {
        return serviceProvider.commonService.getQuestionnaireQuestions(
            "v1.0",
            id,
            workflow,
            questionnaireId,
            responseId,
            page,
            pageSize
        )
    }

    /**
     * Sends requestBody as the body for the single item named by contentItemId. It uses the same
     * id, workflow, questionnaire id and response id that getQuestionnaire takes.
     */
    fun submitAnswer(
        id: Long,
        workflowName: QnAWorkflows,
        questionnaireId: Long,
        responseId: String,
        contentItemId: Long,
        requestBody: QuestionnaireContentItem
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.commonService.saveQuestionnaireAnswer(
            "v1.0",
            id,
            workflowName,
            questionnaireId,
            responseId,
            contentItemId,
            requestBody
        )
    }

    /**
     * Issues the service's submitQuestionnaire call for the given response id and sends no request
     * body.
     */
    fun deleteResponse(
        id: Long,
        workflowName: QnAWorkflows,
        questionnaireId: Long,
        responseId: String
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.commonService.submitQuestionnaire(
            "v1.0",
            id,
            workflowName,
            questionnaireId,
            responseId
        )
    }

    /**
     * Issues the service's startQuestionnaireResponse call with a request body. It is the only
     * method in this class that takes no response id.
     */
    fun getTrackingCode(
        id: Long,
        workflowName: QnAWorkflows,
        questionnaireId: Long,
        requestBody: TrackingCodeRequestBody
    ): LiveData<Resource<TrackingCodeResponse>> {
        return serviceProvider.commonService.startQuestionnaireResponse(
            "v1.0",
            id,
            workflowName,
            questionnaireId,
            requestBody
        )
    }

}
