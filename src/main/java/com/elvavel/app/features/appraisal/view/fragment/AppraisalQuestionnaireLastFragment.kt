/*
 * Shows the closing screen of a questionnaire, with an optional survey title. onCreate gets a
 * QuestionnaireViewModel from a ViewModelProvider keyed to baseActivity, so fragments that use the
 * same activity and factory share one instance. onViewCreated observes that model's filterValue,
 * and each emitted value goes to showSurveyTitle.
 */
package com.elvavel.app.features.appraisal.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.appraisal.viewmodel.QuestionnaireViewModel
import javax.inject.Inject

class AppraisalQuestionnaireLastFragment : BaseFragment("AppraisalQuestionnaireLastFragment") {

    @Inject

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mAppraisalQuestionnaireViewModel: QuestionnaireViewModel

    override fun getScreenName() = "Appraisal Thank you"

    /**
     * A null title leaves both views as laid out, and a later null does not hide views an earlier
     * title revealed. A non-null title sets the fixed label text, shows the label, and puts the
     * title in the second view.
     */
    private fun showSurveyTitle(title: String?) {
        title?.let {
            requireView().findViewById<TextView>(R.id.tv_appraisal_survey_invited_for_label).apply {
                text = getString(R.string.cycle_submit_response_text)
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_appraisal_survey_questionnaire_title).apply {
                visibility = View.VISIBLE
                text = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAppraisalQuestionnaireViewModel = ViewModelProvider(baseActivity, viewModelFactory).get(QuestionnaireViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_appraisal_last, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and
        // showSurveyTitle never calls requireView without a view.
        mAppraisalQuestionnaireViewModel.filterValue.observe(viewLifecycleOwner) {
           showSurveyTitle(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Needs no arguments, because all displayed data comes from the shared view model.
         */
        fun newInstance(): AppraisalQuestionnaireLastFragment {
            return AppraisalQuestionnaireLastFragment()
        }
    }
}
