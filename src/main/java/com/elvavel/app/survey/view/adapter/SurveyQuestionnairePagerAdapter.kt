/*
 * Builds the page sequence of a survey or poll questionnaire for a ViewPager. The page count stays
 * 0 until setSurveyData runs. setSurveyData takes the poll model and question list from the
 * response object and fixes the page count. getItem then maps each position to an initial page, a
 * question page or a closing page, depending on the survey type and the showFirstIntermediate
 * flag.
 */
package com.elvavel.app.survey.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elvavel.app.features.survey.model.getquestionnaire.QuestionsItem
import com.elvavel.app.features.survey.model.getquestionnaire.ResponseObject
import com.elvavel.app.features.survey.model.getquestionnaire.SurveyPollModel
import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity
import com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireInitialFragment
import com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireIntermediateFragment

class SurveyQuestionnairePagerAdapter(activity: SurveyQuestionnaireActivity) :
    FragmentStatePagerAdapter(activity.supportFragmentManager) {

    private var pageCount: Int = 0
    private var questionCount: Int = 0
    private var responseObject: ResponseObject? = null
    private var pollModel: SurveyPollModel? = null
    private var surveyType: String? = null
    private var questions: List<QuestionsItem?>? = null
    private var showFirstIntermediate: Boolean? = false

    override fun getCount(): Int {
        return pageCount
    }

    /**
     * Branch order matters: the first-intermediate check wins at position 0, and otherwise the
     * last position is the closing page with the follow-up question, completion message and survey
     * link. Example without the flag and with 3 questions: a non-poll survey gives initial page 0,
     * questions 0 to 2 on pages 1 to 3 and closing page 4. A poll gives questions on pages 0 to 2
     * and closing page 3.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0 && showFirstIntermediate == true) {
            SurveyQuestionnaireIntermediateFragment.Factory.create(
                questionItem = questions?.get(position)
            )
        } else if (position == 0 && surveyType != "POLL") {
            SurveyQuestionnaireInitialFragment.newInstance(responseObject)
        } else if (position == pageCount - 1) {
            SurveyQuestionnaireIntermediateFragment.Factory.create(
                questionItem = pollModel?.followUpQuestion,
                completionMsg = pollModel?.completionMsg,
                surveyLinkModel = pollModel?.surveyLinkModel
            )
        } else {
            if (showFirstIntermediate == true) {
                SurveyQuestionnaireIntermediateFragment.Factory.create(
                    questionItem = questions?.get(position)
                )
            } else {
                if (surveyType == "POLL") {
                    SurveyQuestionnaireIntermediateFragment.Factory.create(
                        questionItem = questions?.get(position),
                        responseObject = responseObject
                    )
                } else {
                    // Non-poll surveys shift the question index by one because page 0 holds the
                    // initial page.
                    SurveyQuestionnaireIntermediateFragment.Factory.create(
                        questionItem = questions?.get(
                            position - 1
                        )
                    )
                }
            }
        }
    }

    fun setSurveyData(
        responseObject: ResponseObject?,
        surveyType: String?,
        showFirstIntermediate: Boolean?
    ) {
        this.responseObject = responseObject
        pollModel = responseObject?.instance?.surveyPollModel
        questions = pollModel?.template?.questions
        questionCount = questions?.size ?: 0
        this.surveyType = surveyType
        this.showFirstIntermediate = showFirstIntermediate
        // Questions plus a closing page; non-poll surveys also get an initial page
        pageCount = if (showFirstIntermediate == true) {
            questionCount + 1
        } else if (surveyType == "POLL") {
            questionCount + 1
        } else {
            questionCount + 2
        }
    }
}
