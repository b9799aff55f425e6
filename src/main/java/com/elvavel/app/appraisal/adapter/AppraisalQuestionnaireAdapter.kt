/*
 * Maps pager positions onto a questionnaire laid out in five blocks. The blocks are one initial
 * page, the questions, the goals, the competencies and one last page. setResponseObject must run
 * first, because it works out where each block starts and ends and stores those bounds in fields
 * that getItem and getCount read on every call. getItem picks the block by position and turns the
 * position into an index within that block's list. setResponseObject does not itself notify the
 * pager that the data changed.
 */
package com.elvavel.app.appraisal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.appraisal.model.competency.CompetencyQuestionItem
import com.elvavel.app.features.appraisal.model.getquestionaire.GoalsItem
import com.elvavel.app.features.appraisal.model.getquestionaire.QuestionsItem
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity
import com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireInitialFragment
import com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireIntermediateFragment
import com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireLastFragment

/**
 * Pager adapter for the appraisal questionnaire. Builds one page per item of
 * the questionnaire response: the initial page, each question, each goal, each
 * competency, then the last page.
 */
class AppraisalQuestionnaireAdapter(activity: AppraisalQuestionnaireActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager) {
  private var responseObject: ResponseObject? = null
  private var questions: List<QuestionsItem?>? = null
  private var goals: List<GoalsItem?>? = null
  private var competencies: List<CompetencyQuestionItem?>? = null
  private var questionCount = 0
  /**
   * These are inclusive page ranges. A block with no items gets a start one above its end, so its
   * range is empty.
   */
  private var goalsStart = 0
  private var goalsEnd = 0
  private var competenciesStart = 0
  private var competenciesEnd = 0
  private var pageCount = 0
  private var competencyCount = 0

  /**
   * The when branches are tested in order, so the question range is checked before the last page.
   * With no questions, goals or competencies, pageCount is 2 and position 1 falls through to the
   * last page.
   */
  override fun getItem(position: Int): Fragment {
    val fragment: BaseFragment =
        when (position) {
          0 -> AppraisalQuestionnaireInitialFragment.newInstance(responseObject)
          in 1..questionCount ->
              AppraisalQuestionnaireIntermediateFragment.newInstance(
                  question = questions?.get(position - 1)
              )
          pageCount - 1 -> AppraisalQuestionnaireLastFragment.newInstance()
          in goalsStart..goalsEnd ->
              AppraisalQuestionnaireIntermediateFragment.newInstance(
                  goal = goals?.get(position - 1 - questionCount), isGoal = true
              )
          in competenciesStart..competenciesEnd ->
              AppraisalQuestionnaireIntermediateFragment.newInstance(
                  competencyQuestion = competencies?.get(position - 1 - questionCount - (goals?.size ?: 0)), isCompetency = true
              )
          else ->
              AppraisalQuestionnaireIntermediateFragment.newInstance(
                  question = questions?.get(position - 1)
              )
        }
    return fragment
  }

  override fun getCount(): Int {
    return pageCount
  }

  fun setResponseObject(responseObject: ResponseObject?) {
    this.responseObject = responseObject
    questions = responseObject?.questionnaire?.questions
    competencyCount = responseObject?.competencyResponseModels?.size ?: 0
    competencies = responseObject?.competencyResponseModels
    // questionCount comes from numQuestions, not from the list size. The questions list must
    // therefore hold at least that many items, or get fails for the higher positions.
    questionCount = responseObject?.questionnaire?.numQuestions ?: 0
    goals = this.responseObject?.goals
    goalsStart = questionCount + 1
    goalsEnd = questionCount + (goals?.size ?: 0)
    competenciesStart = questionCount + 1 + (goals?.size ?: 0)
    competenciesEnd = questionCount + (goals?.size ?: 0) + competencyCount
    // Example: 3 questions, 2 goals and 1 competency give pageCount 8. Goals sit on pages 4..5,
    // the competency on page 6 (index 6-1-3-2 = 0), and the last page on 7.
    pageCount = questionCount + 2 + (goals?.size ?: 0) + competencyCount
  }
}
