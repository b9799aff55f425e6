/*
 * Thin ViewModel that passes pulse survey actions to SurveyRepository and returns its LiveData of
 * Resource unchanged. skipSurvey is served by checkPulseSurveyAvailable, and submitPulseSurvey
 * forwards a response that may be null.
 */
package com.elvavel.app.survey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.survey.model.pulseSurvey.PulseSurveyResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.survey.repository.SurveyRepository

class SurveyActionViewModel(private val surveyRepository: SurveyRepository) : ViewModel() {

    fun skipSurvey(surveyId: Long, userId: Long): LiveData<Resource<CommonResponse>> {
        return surveyRepository.checkPulseSurveyAvailable(surveyId, userId)
    }

    fun submitPulseSurvey(surveyId: Long, userId: Long, response: PulseSurveyResponse?): LiveData<Resource<CommonResponse>> {
        return surveyRepository.submitPulseSurvey(surveyId, userId, response)
    }
}
