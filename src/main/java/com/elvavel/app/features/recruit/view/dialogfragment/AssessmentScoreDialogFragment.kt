/*
 * Shows a dialog where a recruiter enters a candidate's assessment score and scale, checks both,
 * and submits them through RecruitAssessmentViewModel. newInstance stores the inputs in the
 * arguments Bundle, onCreate builds the view model, and onViewCreated reads the arguments, then
 * sets up the toolbar and the input fields in that order. The toolbar menu item and the snackbar
 * retry both run validateInputs and then submitScore, which observes the result of the view model
 * call. On status code 1000 the response's Boolean goes to the listener given to
 * setSendBoolParamListener and the dialog closes; any other outcome shows a snackbar and keeps the
 * dialog open.
 */
package com.elvavel.app.features.recruit.view.dialogfragment

import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.addAfterTextChangedListener
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.ats.filter.NumberRangeFilter
import com.elvavel.app.features.recruit.model.CandidateDetail.TestScheduleMetaData
import com.elvavel.app.features.recruit.model.Score.request.AssessmentScoreRequestBody
import com.elvavel.app.features.recruit.model.Score.request.Score
import com.elvavel.app.recruit.viewmodel.RecruitAssessmentViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.assessment_score_dialog_fragment.*

class AssessmentScoreDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG = AssessmentScoreDialogFragment::class.java.simpleName

        fun newInstance(
            candidateName: String?,
            applicationId: String?,
            scheduleId: String?,
            testScheduleMetaData: TestScheduleMetaData?
        ): AssessmentScoreDialogFragment =
            AssessmentScoreDialogFragment().apply {
                // These keys must match the ones readArguments looks up; the metadata is stored as
                // a Parcelable under its own key.
                val args = Bundle()
                args.putString("candidateName", candidateName)
                args.putString("applicationId", applicationId)
                args.putString("scheduleId", scheduleId)
                args.putParcelable("TEST_METADATA", testScheduleMetaData)
                arguments = args
            }
    }

    // This must be set before onCreate runs, because initViewModel reads it there.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var assessmentScoreViewModel: RecruitAssessmentViewModel
    private var applicationId: String? = null
    private var scheduleId: String? = null
    private var candidateName: String? = null
    private var testScheduleMetaData: TestScheduleMetaData? = null
    // Keeps the last snackbar shown so that submitScore can dismiss it before it starts a new
    // request.
    private var snackbar: Snackbar? = null
    // This is lateinit, so setSendBoolParamListener must be called before a successful response
    // arrives; the success branch calls it with the response object.
    private lateinit var mSendBoolParamListener: (Boolean) -> Unit

    fun setSendBoolParamListener(listener: (Boolean) -> Unit) {
        mSendBoolParamListener = listener
    }

    override fun getScreenName(): String = "Assessment Score"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.assessment_score_dialog_fragment, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // readArguments must run first: setupToolbar uses candidateName, and setupInputFilters
        // calls showRoundInfo, which reads testScheduleMetaData.
        readArguments()
        setupToolbar()
        setupInputFilters()
    }

    private fun initViewModel() {
        assessmentScoreViewModel =
            ViewModelProvider(this, viewModelFactory).get(RecruitAssessmentViewModel::class.java)
    }
    private fun readArguments() {
        applicationId = arguments?.getString("applicationId")
        scheduleId = arguments?.getString("scheduleId")
        candidateName = arguments?.getString("candidateName")
        testScheduleMetaData =
            arguments?.getParcelable<TestScheduleMetaData>("TEST_METADATA")
    }

    private fun setupToolbar() {
        toolbar.title = candidateName
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        // Closing through the navigation icon dismisses the loader first, so a pending request
        // does not leave it on screen.
        toolbar.setNavigationOnClickListener {
            dismissLoader()
            dismiss()
        }
        // Returns true in every case, so the click is consumed even when validation fails; the
        // analytics event is logged only for attempts that pass validation.
        toolbar.setOnMenuItemClickListener {
            if (validateInputs()) {
                logCategoryEvent(
                    "recruit_action",
                    "score_submit",
                    "Recruit"
                )
                submitScore()
            }
            true
        }
    }

    private fun setupInputFilters() {
        showRoundInfo()
        scale_val.apply {
            // The flag combination lets the keyboard offer decimal input, so values such as 7.5
            // can be typed.
            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
        }
        score_val.apply {
            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(NumberRangeFilter("0", "100"))
        }
        scale_val.apply {
            filters = arrayOf(NumberRangeFilter("0", "100"))
            addAfterTextChangedListener { _ ->
                letIfBothNotNull(
                    score_val.text.toString().toDoubleOrNull(),
                    scale_val.text.toString().toDoubleOrNull()
                ) { score, scale ->
                    if (score > scale) {
                        scale_view.showInputError(getString(R.string.assessment_invalid))
                    } else {
                        score_view.showInputError(null)
                        scale_view.showInputError(null)
                    }
                }
            }
        }
        score_val.apply {
            // This mirrors the scale listener, but when score exceeds scale the error goes on the
            // score field, the one being edited.
            addAfterTextChangedListener { _ ->
                letIfBothNotNull(
                    score_val.text.toString().toDoubleOrNull(),
                    scale_val.text.toString().toDoubleOrNull()
                ) { score, scale ->
                    if (score > scale) {
                        score_view.showInputError(getString(R.string.assessment_invalid))
                    } else {
                        score_view.showInputError(null)
                        scale_view.showInputError(null)
                    }
                }
            }
        }
    }

    // A retry from the snackbar takes the same validate, log and submit path as the toolbar menu
    // item.
    override fun onSnackRetry() {
        if (validateInputs()) {
            logCategoryEvent(
                "recruit_action",
                "score_submit",
                "Recruit"
            )
            submitScore()
        }
    }

    // Updates a flag instead of returning early, so both fields get their error state in one pass.
    // Score 80 with scale 50 marks both fields and returns false; score 80 with a blank scale
    // marks only the scale field.
    private fun validateInputs(): Boolean {
        var isInputValid = true
        val scoreText = score_val.text
        if (scoreText.isNullOrBlank()) {
            isInputValid = false
            score_view.showInputError(getString(R.string.assessment_invalid))
        } else {
            letIfBothNotNull(
                score_val.text.toString().toDoubleOrNull(),
                scale_val.text.toString().toDoubleOrNull()
            ) { score, scale ->
                if (score > scale) {
                    isInputValid = false
                    score_view.showInputError(getString(R.string.assessment_invalid))
                } else {
                    score_view.showInputError(null)
                    scale_view.showInputError(null)
                }
            }
        }
        val scaleText = scale_val.text
        if (scaleText.isNullOrBlank()) {
            isInputValid = false
            scale_view.showInputError(getString(R.string.assessment_invalid))
        } else {
            letIfBothNotNull(
                score_val.text.toString().toDoubleOrNull(),
                scale_val.text.toString().toDoubleOrNull()
            ) { score, scale ->
                if (score > scale) {
                    isInputValid = false
                    scale_view.showInputError(getString(R.string.assessment_invalid))
                } else {
                    score_view.showInputError(null)
                    scale_view.showInputError(null)
                }
            }
        }
        return isInputValid
    }

    // Hides the keyboard and clears any earlier snackbar, so each attempt starts with no old
    // message showing.
    private fun submitScore() {
        view?.windowToken?.let { hideKeyboard(it) }
        snackbar?.dismissSnackbar()
        // If applicationId or scheduleId is missing, no request is made and no message is shown.
        letIfBothNotNull(applicationId, scheduleId) { appId, schId ->
            clearLoader()
            assessmentScoreViewModel.submitAssessmentScore(
                appId,
                schId,
                buildRequestBody()
            )
                .observe(this, Observer { commonResponse ->
                    dismissLoader()
                    // A null result or one flagged as an error shows the non-server snackbar and
                    // skips the status check.
                    if (commonResponse == null || commonResponse.isError) {
                        snackbar = showSnackbar(
                            assesment_score_root_view,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = false
                        )
                        return@Observer
                    }
                    val response = commonResponse.data
                    // 1000 is the success code of the status
                    if (response?.status?.code == 1000) {
                        // The listener is called only when the response carries a non-null object,
                        // but the dialog closes on code 1000 either way.
                        response.commonResponseObject?.apply {
                            mSendBoolParamListener(this)
                        }
                        dismiss()
                    } else {
                        // Any other status code keeps the dialog open and shows the server's
                        // status description.
                        snackbar = showSnackbar(
                            assesment_score_root_view,
                            response?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true
                        )
                    }
                })
        }
    }

    // Sends the score field's value as overAllScore and the scale field's value as the Score's
    // score. Blank comments become null, and text that does not parse as a number becomes null.
    // The request always asks to move from TEST_SENT to TEST_CLEARED.
    private fun buildRequestBody(): AssessmentScoreRequestBody =
        AssessmentScoreRequestBody().apply {
            score =
                Score().apply {
                    add_comments_val.text?.let {
                        comments = if (it.toString().isBlank()) null else it.toString()
                    }
                    score_val.text?.let {
                        overAllScore = it.toString().toDoubleOrNull()
                    }
                    scale_val.text?.let {
                        score = it.toString().toDoubleOrNull()
                    }
                }
            currentState = "TEST_SENT"
            nextState = "TEST_CLEARED"
        }

    // With metadata, the label shows the name, " - ", and the assessment_round string formatted
    // with the round as a Long. A missing name or round leaves that part empty, for example " - "
    // followed by the round text. With no metadata, the label shows the long_dash string instead.
    private fun showRoundInfo() {

        if (testScheduleMetaData != null) {
            val name = testScheduleMetaData?.name ?: ""
            val round =
                testScheduleMetaData?.round?.toLong()?.run {
                    String.format(getString(R.string.assessment_round), this)
                } ?: ""

            val stb = SpannableStringBuilder()
            stb.append(name).append(" ").append("-")
                .append(" ")
                .append(round)
            tv_interview_round.text = stb
        } else
            tv_interview_round.text = getString(R.string.long_dash)
    }
}
