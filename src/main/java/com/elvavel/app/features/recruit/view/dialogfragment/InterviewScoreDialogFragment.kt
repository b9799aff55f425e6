/*
 * Shows a dialog where an interviewer scores a candidate for one scheduled round and submits the
 * result. When the view is created, it requests scoring parameters for the applicationId and
 * scheduleId arguments. It fills the competency list and an overall-score seek bar from them, and
 * routes the qualified yes/no buttons through the view model's refresh flag. Competency scores
 * reach scoreCard through the adapter listener, the overall score reaches overallScore through the
 * seek bar's string transform, and the qualified choice goes into requestBody. The toolbar menu
 * item validates the form, copies everything into requestBody and posts it. A successful response
 * reports the server's qualified value to the registered listener and closes the dialog.
 */
package com.elvavel.app.features.recruit.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.customview.DiscreetSeekBar.DiscreteSeekBar
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.features.recruit.model.Score.request.ScoreRequestBody
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.ScoreParamsResponse
import com.elvavel.app.recruit.adapter.CompetencyAdapter
import com.elvavel.app.recruit.viewmodel.RecruitScoreViewModel
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject

class InterviewScoreDialogFragment : BaseDialogFragment(TAG) {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var competencyAdapter: CompetencyAdapter
    private lateinit var viewModel: RecruitScoreViewModel
    private lateinit var competencyRecyclerView: RecyclerView
    private lateinit var alertView: View
    /**
     * Holds the last successful parameter response; fillRequestBody reads jobProfile, interviewer,
     * name and score from it, so these stay null if loading never succeeded.
     */
    private var scoreParamsResponse: ScoreParamsResponse? = null
    /**
     * A new instance is created with each fragment instance, so after recreation its qualified
     * value comes back only through restoreQualified.
     */
    private var requestBody: ScoreRequestBody = ScoreRequestBody()
    private var overallScore: Double = 0.0
    private var evalParams: List<String>? = emptyList()
    /**
     * Keyed by competency name and written by the adapter listener; a repeated name overwrites the
     * earlier score, and LinkedHashMap keeps the order in which names were first scored.
     */
    private val scoreCard: MutableMap<String, Double?> = LinkedHashMap()
    /**
     * Must be set through setBoolParamListener before a successful submit returns a qualified
     * value, because invoking an uninitialized lateinit property throws.
     */
    private lateinit var boolParamListener: ((Boolean) -> Unit)
    /**
     * Kept so a new submit can dismiss a snackbar still shown from an earlier failed attempt.
     */
    private var snackbar: Snackbar? = null

    /**
     * Each argument is read once, on first access, and is null when newInstance received null.
     */
    private val applicationIdLazy: String?  by lazy { arguments?.getString("applicationId") }
    private val scheduleIdLazy: String?  by lazy { arguments?.getString("scheduleId") }
    private val candidateNameLazy: String?  by lazy { arguments?.getString("candidateName") }

    override fun getScreenName(): String {
        return "Recruit Score"
    }

    fun setBoolParamListener(listener: (Boolean) -> Unit) {
        this.boolParamListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is created here rather than in onViewCreated because every setup step in
        // onViewCreated uses it.
        alertView = hostActivity.layoutInflater.inflate(R.layout.interview_score_dialog_fragment, null)
        viewModel = ViewModelProvider(this, viewModelFactory).get(RecruitScoreViewModel::class.java)
        return alertView
    }

    /**
     * observeQualified runs before restoreQualified, so the restored value already has an observer
     * that styles the buttons and writes requestBody.qualified.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadScoreParams()
        setupToolbar()
        setupCompetencyList()
        setupActionButtons()
        observeQualified()
        restoreQualified(savedInstanceState)
    }

    /**
     * Shows the progress bar and hides the empty state before requesting the parameters again.
     */
    override fun onRetry() {
        requireView().findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_empty_interview_score_params).visibility = View.GONE
        TAG.logError("getScoreParam")
        loadScoreParams()
    }

    /**
     * Reposts the existing requestBody without calling fillRequestBody, so it resends what was
     * built at the last submit.
     */
    override fun onSnackRetry() {
        TAG.logError("postInterviewScore")
        postInterviewScore()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved while qualified is still null, so an unanswered choice stays unanswered
        // after restore.
        requestBody.qualified?.let { value ->
            outState.putBoolean("isQualified", value)
        }
    }

    private fun restoreQualified(savedState: Bundle?) {
        if (savedState != null && savedState.containsKey("isQualified")) {
            // Setting the flag lets the observer in observeQualified reapply both the button
            // styles and requestBody.qualified.
            viewModel.getRefreshFlag().value =  savedState.getBoolean("isQualified")
        }
    }

    private fun loadScoreParams() {
        val scheduleId = scheduleIdLazy
        val applicationId = applicationIdLazy
        // toString on a null argument yields the text "null", which is what then reaches the view
        // model.
        viewModel.getScoreParams(applicationId.toString(), scheduleId.toString())
            .observe(this) { result ->
                requireView().findViewById<View>(R.id.progress_bar).visibility = View.GONE
                TAG.logError(
                    "GetScoreParam",
                    "statusCode: ${result?.data?.status?.code}",
                    this.lifecycle.currentState
                )
                // A null or error result shows the plain empty state; a result whose status code
                // is not 1000 shows the server description with a retry option.
                if (result != null && !result.isError) {
                    if (result.data?.status?.code == 1000) {
                        val scoreLayout = requireView().findViewById<NestedScrollView>(R.id.container_interview_score_layout)
                        scoreLayout.visibility = View.VISIBLE
                        scoreParamsResponse = result.data?.scoreParamsResponse
                        // The response's score is passed to the adapter together with the
                        // competency names.
                        bindCompetencies(scoreParamsResponse,scoreParamsResponse?.score)
                        setupOverallScoreBar(result.data?.scoreParamsResponse)
                        result.data?.scoreParamsResponse?.let { data ->
                            val roundTextView = requireView().findViewById<TextView>(R.id.tv_interview_round)
                            roundTextView.visibility = View.VISIBLE
                            // The text is the formatted round string, then the stage name, then a
                            // bracketed label for the stage type; any type other than
                            // ATS_INTERVIEW or ATS_TEST leaves the observer early, so the text is
                            // not assigned.
                            roundTextView.text = String.format(getString(R.string.score_round), data.roundNumber) + data.interviewStage.name +
                                    when (data.interviewStage.type) {
                                        "ATS_INTERVIEW" -> "(" + getString(R.string.score_interview) + ")"
                                        "ATS_TEST" -> "(" + getString(R.string.score_test) + ")"
                                        else -> return@observe
                                    }
                        } ?: run {
                            requireView().findViewById<TextView>(R.id.tv_interview_round).visibility = View.GONE
                        }
                    } else {
                        val emptyState = requireView().findViewById<View>(R.id.layout_empty_interview_score_params)
                        // The description may be null and is passed unchanged.
                        result.data?.status?.desc.let { showEmptyState(emptyState, it, showRetry = true) }
                    }
                } else {
                    val emptyState = requireView().findViewById<View>(R.id.layout_empty_interview_score_params)
                    showEmptyState(emptyState)
                }
            }
    }

    private fun setupActionButtons() {
        // The buttons only set the flag; the observer does the styling and records the choice.
        alertView.findViewById<LinearLayout>(R.id.container_action_btn_yes).setOnClickListener {
            viewModel.getRefreshFlag().value = true
        }
        alertView.findViewById<LinearLayout>(R.id.container_action_btns_no).setOnClickListener {
            viewModel.getRefreshFlag().value = false
        }
    }

    private fun observeQualified() {
        // A true value highlights yes in green, and a false value highlights no in red. In both
        // cases the other button gets a grey border, qualified is recorded and the "qualify" error
        // is hidden.
        viewModel.getRefreshFlag().observe(this) { value ->
            if (value) {
                alertView.findViewById<LinearLayout>( R.id.container_action_btn_yes).background = ContextCompat.getDrawable(hostContext, R.drawable.background_corner_fill_green)
                alertView.findViewById<LinearLayout>( R.id.container_action_btns_no).background = ContextCompat.getDrawable(hostContext, R.drawable.background_corner_border_grey)
                alertView.findViewById<TextView>( R.id.tv_action_yes).setTextColor(ContextCompat.getColor(hostContext, R.color.white))
                alertView.findViewById<TextView>( R.id.tv_action_no).setTextColor(ContextCompat.getColor(hostContext, R.color.black))
                requestBody.qualified = true
                requireView().findViewById<TextView>(R.id.tv_error_qualify).visibility = View.GONE
            } else {
                alertView.findViewById<LinearLayout>( R.id.container_action_btns_no).background = ContextCompat.getDrawable(hostContext, R.drawable.background_rectangle_red_solid_round_corner)
                alertView.findViewById<LinearLayout>( R.id.container_action_btn_yes).background = ContextCompat.getDrawable(hostContext, R.drawable.background_corner_border_grey)
                alertView.findViewById<TextView>( R.id.tv_action_yes).setTextColor(ContextCompat.getColor(hostContext, R.color.black))
                alertView.findViewById<TextView>( R.id.tv_action_no).setTextColor(ContextCompat.getColor(hostContext, R.color.white))
                requestBody.qualified = false
                requireView().findViewById<TextView>(R.id.tv_error_qualify).visibility = View.GONE
            }
        }
    }

    private fun setupCompetencyList() {
        competencyRecyclerView = alertView.findViewById<RecyclerView>(
            R.id.rv_applicant_competency
        )
        // The list uses a layout manager named for not scrolling, because it sits inside the
        // NestedScrollView.
        competencyRecyclerView.layoutManager = NonScrollableLayoutManager(hostContext)
        competencyRecyclerView.adapter = competencyAdapter
        // Each reported score replaces any earlier score for the same skill.
        competencyAdapter.setEvaluationScoreListener { skill, score -> scoreCard[skill] = score }
    }

    private fun setupToolbar() {
        alertView.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close_white)
        alertView.findViewById<Toolbar>(R.id.toolbar).title = candidateNameLazy
        alertView.findViewById<Toolbar>(R.id.toolbar).title
        alertView.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_create_dialog)
        alertView.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismissLoader()
            closeDialog()
        }
        // Checks run in order: pros, then comments, then the qualified choice, and the first
        // failure stops the submit. Cons is never required. Every path returns true, so the click
        // is always consumed.
        alertView.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            trackEvent("recruit_action", "score_submit", "Recruit")
            if (alertView.findViewById<TextInputEditText>( R.id.et_pros).text.isNullOrBlank()) {
                // Each passing check clears its field's error, so a message left from an earlier
                // attempt disappears.
                alertView.findViewById<TextInputLayout>(com.elvavel.app.R.id.wrapper_pros).showInputError(hostContext.getString(R.string.pros_mandatory))
                return@setOnMenuItemClickListener true
            } else {
                alertView.findViewById<TextInputLayout>(com.elvavel.app.R.id.wrapper_pros).showInputError(null)
                if (alertView.findViewById<TextInputEditText>(R.id.et_comments).text.isNullOrBlank()) {
                    alertView.findViewById<TextInputLayout>(com.elvavel.app.R.id.wrapper_comments).showInputError(hostContext.getString(R.string.comments_mandatory))
                    return@setOnMenuItemClickListener true
                } else {
                    alertView.findViewById<TextInputLayout>(com.elvavel.app.R.id.wrapper_comments).showInputError(null)
                    if (requestBody.qualified == null){
                        // Scrolls to the top, where the qualified buttons are, before showing the
                        // error.
                        requireView().findViewById<NestedScrollView>(com.elvavel.app.R.id.container_interview_score_layout).smoothScrollTo(0,0)
                        requireView().findViewById<TextView>(R.id.tv_error_qualify).visibility = View.VISIBLE
                        toggleKeyboard()
                        return@setOnMenuItemClickListener true
                    }else{
                        // The request body is filled only after all checks pass, just before
                        // posting.
                        fillRequestBody()
                        postInterviewScore()
                    }

                }
            }
            return@setOnMenuItemClickListener true

        }
    }

    private fun postInterviewScore() {
        hideKeyboard(alertView.windowToken)
        // The loader state is cleared before the request, and dismissLoader runs when any result
        // arrives.
        clearLoader()
        snackbar?.takeIf { it.isShownOrQueued() }?.dismiss()
        val applicationId = applicationIdLazy
        val scheduleId = scheduleIdLazy
        viewModel.submitScore(applicationId.toString(), scheduleId.toString(), requestBody)
            .observe(this) { result ->
                dismissLoader()
                TAG.logError(
                    "PostInterviewScore",
                    "statusCode: ${result?.data?.status?.code}",
                    this.lifecycle.currentState
                )
                if (result != null && !result.isError) {
                    // Status code 1000 is the only success case. It bumps the feedback workflow
                    // count, may show the feedback prompt, and passes the response's qualified
                    // value to the listener only when it is non-null.
                    if (result.data?.status?.code == 1000) {
                        FeedbackPrompt.apply {
                            incrementWorkflowCount()
                            maybeShowFeedback(hostActivity, "Finish Interview")
                        }
                        result.data?.scoreResponse?.qualified?.let { boolParamListener.invoke(it) }
                        closeDialog()
                    } else {
                        // A non-1000 status shows the server description as a server error, while
                        // a null or error result shows a non-server error; both keep the reference
                        // for later dismissal.
                        snackbar = showSnackbar( requireView().findViewById<NestedScrollView>(
                            R.id.container_interview_score_layout
                        ), result.data?.status?.desc, isServerError = true)
                    }
                } else {
                    snackbar = showSnackbar( requireView().findViewById<NestedScrollView>(
                        R.id.container_interview_score_layout
                    ), isServerError = false)
                }
            }
    }

    companion object {
        private val TAG = InterviewScoreDialogFragment::class.java.simpleName
        /**
         * Only candidateName, applicationId and scheduleId are put into the arguments bundle.
         */
        fun newInstance(candidateName: String?, roundCountStr: String?, interviewStageId: String?, applicationId:String?, scheduleId:String?): InterviewScoreDialogFragment{
            val newFragment = InterviewScoreDialogFragment()
            val data = Bundle().apply{
                putString("candidateName",candidateName)
                putString("applicationId",applicationId)
                putString("scheduleId",scheduleId)
            }
            newFragment.arguments = data
            return newFragment
        }

    }

    private fun bindCompetencies(response: ScoreParamsResponse?, score: Double?) {
        // Competency names come from the keys of the response's scoreCard, in that map's iteration
        // order.
        evalParams = response?.scoreCard?.keys?.toList()
        evalParams?.let { params ->
            if (params.isNotEmpty())
                competencyAdapter.updateData(params,score)
            else {
                requireView().findViewById<TextView>(com.elvavel.app.R.id.applicants_competency).visibility = View.GONE
                requireView().findViewById<View>(com.elvavel.app.R.id.view2).visibility = View.GONE
            }
        } ?: also {
            requireView().findViewById<TextView>(com.elvavel.app.R.id.applicants_competency).visibility = View.GONE
            requireView().findViewById<View>(com.elvavel.app.R.id.view2).visibility = View.GONE
        }
    }

    /**
     * Text fields are trimmed of surrounding whitespace, and scoreCard is passed as the same map
     * the adapter listener keeps writing to.
     */
    private fun fillRequestBody() {
        requestBody.jobProfile = scoreParamsResponse?.jobProfile
        requestBody.interviewer = scoreParamsResponse?.interviewer
        requestBody.comments = alertView.findViewById<TextInputEditText>( R.id.et_comments).text?.trim().toString()
        requestBody.pros = alertView.findViewById<TextInputEditText>( R.id.et_pros).text?.trim().toString()
        requestBody.cons = alertView.findViewById<TextInputEditText>( R.id.et_cons).text?.trim().toString()
        // Stays 0.0 unless the seek bar's transformToString has run.
        requestBody.overAllScore = overallScore
        requestBody.name = scoreParamsResponse?.name
        requestBody.evalParams = evalParams
        requestBody.scoreCard = scoreCard
        // toInt drops the fraction, so a maximum score of 7.5 is sent as 7.
        requestBody.score = scoreParamsResponse?.score?.toInt()
    }

    private fun setupOverallScoreBar(scoreParams: ScoreParamsResponse?) {
        // The bar counts half points, so its maximum is twice the score. For example, a score of
        // 5.0 gives a maximum of 10 steps, and a null score gives 0.
        alertView.findViewById<DiscreteSeekBar>(com.elvavel.app.R.id.seekbar_overall_score).setMax((scoreParams?.score ?: 0.0).times(2).toInt())
        alertView.findViewById<DiscreteSeekBar>(com.elvavel.app.R.id.seekbar_overall_score).setNumericTransformer(object : DiscreteSeekBar.NumericTransformer() {
            override fun transform(value: Int): Int {
                return value
            }

            override fun transformToString(value: Int): String {
                // The step is converted back to points by halving, so step 7 becomes 3.5. The
                // label then shows 3.5 against the maximum, and this method is where overallScore
                // gets set.
                overallScore = value.times(0.5)
                val scoreCard = alertView.findViewById<TextView>(com.elvavel.app.R.id.tv_competency_score)
                scoreCard.text = String.format(hostActivity.getString(R.string.overall_score_number, overallScore.toString(), scoreParams?.score?.toString()))
                return overallScore.toString()
            }

            override fun useStringTransform(): Boolean {
                return true
            }
        })
    }
}
