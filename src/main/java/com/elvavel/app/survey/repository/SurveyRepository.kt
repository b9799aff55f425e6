/*
 * Wraps SurveyApi so callers need not supply the API version or, for most calls, the customer id.
 * Each method fetches the survey service from the ServiceFactory at call time and fills the
 * version path segment with the fixed string "v3.0". It returns the API's LiveData unchanged, with
 * no caching or transformation. Questionnaire, list, feedback and response calls read the customer
 * id from AppController.instance. The two pulse survey calls take it from their caller instead.
 */
package com.elvavel.app.survey.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.survey.model.SurveyFilterParam
import com.elvavel.app.features.survey.model.getlist.SurveyListResponse
import com.elvavel.app.features.survey.model.getquestionnaire.QuestionsItem
import com.elvavel.app.features.survey.model.getquestionnaire.ResponseObject
import com.elvavel.app.features.survey.model.getquestionnaire.SurveyQuestionnaireResponse
import com.elvavel.app.features.survey.model.pulseSurvey.PulseSurveyResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.utils.AppDisplayHelper

class SurveyRepository(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any?>,
    helper: AppDisplayHelper
) {
    fun getSurveyQuestionnaire(id: String?, trackingCode: String, userDistributionCode: String):
            LiveData<Resource<SurveyQuestionnaireResponse>> {
        return serviceProvider.getSurveyService().getSurveyQuestionnaire(
            AppController.instance.customerId,
            "v3.0",
            trackingCode,
            userDistributionCode
        )
    }

    /**
     * Page size is fixed at 10. The sort comes from the filter param, so a null param sends no
     * sort, and the type is passed through as given. Example: getSurveyList(2, null, "SURVEY")
     * sends page=2, size=10, no sort and type=SURVEY.
     */
    fun getSurveyList(
        page: Int, param: SurveyFilterParam?,
        type: String?
    ): LiveData<Resource<SurveyListResponse>> {
        return serviceProvider.getSurveyService()
            .getSurveyList(
                AppController.instance.customerId,
                "v3.0",
                page, 10, param?.sort,
                type
            )
    }

    /**
     * Unlike the questionnaire and list calls, this takes the customer id from the argument rather
     * than from AppController, so the caller decides which customer is checked.
     */
    fun checkPulseSurveyAvailable(
        pulseId: Long,
        customerId: Long
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getSurveyService().checkPulseSurveyAvailable(
            pulseId,
            "v3.0",
            customerId
        )
    }

    fun submitPulseSurvey(
        pulseId: Long,
        customerId: Long,
        response: PulseSurveyResponse?
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getSurveyService()
            .submitPulseSurvey(
                pulseId,
                "v3.0",
                customerId,
                response
            )
    }

    fun submitFeedback(
        id: String?,
        trackingCode: String,
        userDistributionCode: String,
        item: QuestionsItem?
    ):LiveData<Resource<CommonResponse>> {
        return serviceProvider.getSurveyService()
            .submitFeedback(
                AppController.instance.customerId,
                "v3.0",
                trackingCode,
                userDistributionCode,
                item
            )
    }

    /**
     * Submission goes through the API's PUT updateSurveyResponse, on the same path the
     * questionnaire was read from.
     */
    fun submitSurveyResponse(
        id: String?,
        trackingCode: String,
        userDistributionCode: String,
        responseObject: ResponseObject?
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getSurveyService()
            .updateSurveyResponse(
                AppController.instance.customerId,
                "v3.0",
                trackingCode,
                userDistributionCode,
                responseObject
            )
    }
}
