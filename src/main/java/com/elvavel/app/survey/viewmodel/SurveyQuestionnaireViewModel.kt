/*
 * Holds the state of one survey questionnaire screen and forwards its loads and submissions to
 * SurveyRepository, each call identified by survey id, tracking code and user distribution code.
 * The three flags and responseObject are plain mutable fields that live as long as the ViewModel,
 * so they survive configuration changes; no method here reads or updates them.
 */
package com.elvavel.app.survey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.survey.model.getquestionnaire.QuestionsItem
import com.elvavel.app.features.survey.model.getquestionnaire.ResponseObject
import com.elvavel.app.features.survey.model.getquestionnaire.SurveyQuestionnaireResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.survey.repository.SurveyRepository

class SurveyQuestionnaireViewModel(private val surveyRepository: SurveyRepository) : ViewModel() {
    var surveyOpened = false
    var surveyCompleted = false
    var surveyEditable = false
    var responseObject: ResponseObject? = null

    fun loadQuestionnaire(surveyId: String?, trackingCode: String, userDistributionCode: String): LiveData<Resource<SurveyQuestionnaireResponse>> {
        return surveyRepository.getSurveyQuestionnaire(surveyId, trackingCode, userDistributionCode)
    }

    /**
     * submitQuestion sends a single question item through submitFeedback, while submitResponse
     * sends a whole ResponseObject; both return the repository's LiveData unchanged.
     */
    fun submitQuestion(surveyId: String?, trackingCode: String, userDistributionCode: String, item: QuestionsItem?): LiveData<Resource<CommonResponse>> {
        return surveyRepository.submitFeedback(surveyId, trackingCode, userDistributionCode, item)
    }

    fun submitResponse(surveyId: String?, trackingCode: String, userDistributionCode: String, response: ResponseObject?): LiveData<Resource<CommonResponse>> {
        return surveyRepository.submitSurveyResponse(surveyId, trackingCode, userDistributionCode, response)
    }

}
