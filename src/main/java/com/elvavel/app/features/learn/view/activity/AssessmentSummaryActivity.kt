/*
 * Shows the outcome of a module assessment and sends the learner to the next step. onCreate reads
 * the QnA model and course module from the intent, builds two view models from the injected
 * factory and loads the summary. renderSummary then fills in the result views and picks
 * nextAction, which the single action button carries out. A retake runs as a chain: tracking code
 * request, then start assessment, then the questionnaire screen. Finishing runs as a module status
 * update, then either the module list or a confirmation dialog that leads to a course status
 * update and the learn home. Every failed request shows a snackbar tagged with its step, and
 * onSnackbarRetryWithTag maps that tag back to the same step.
 */
package com.elvavel.app.features.learn.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.qna.model.QnAActivityModel
import com.elvavel.app.base.features.qna.model.QnAWorkflows
import com.elvavel.app.base.features.qna.view.activity.QnAQuestionnaireActivity
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.features.learn.model2.CourseAction
import com.elvavel.app.features.learn.model2.ProgressStatus
import com.elvavel.app.di.factory2.AssessmentViewModel
import com.elvavel.app.di.factory2.CourseModuleDetailViewModel
import com.elvavel.app.features.learn.model.AssessmentSummaryResponseObject
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.model.CourseStatusRequestObject
import com.elvavel.app.features.learn.model.ModuleStatusRequestObject
import com.elvavel.app.features.learn.model.TrackingCodeRequestBody
import com.afollestad.materialdialogs.MaterialDialog
import javax.inject.Inject

class AssessmentSummaryActivity : BaseActivity(TAG) {

    /**
     * Serves the summary, tracking code and start-assessment requests; it is assigned in
     * initViewModels, so no request may run before onCreate reaches that call.
     */
    private lateinit var assessmentSummaryViewModel: AssessmentViewModel

    /**
     * Read from baseCustomPreference in onCreate and 0 until then; finishCourse and finishModule
     * read their own local userId from AppController's preference instead.
     */
    private var userId: Long = 0

    /**
     * Must be injected before initViewModels runs, or reading this lateinit property throws.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Stays null until a summary request returns status code 1000; renderSummary reads only this
     * field.
     */
    private var assessmentSummary: AssessmentSummaryResponseObject? = null

    /**
     * Holds the most recent snackbar so finishCourse and finishModule can dismiss it before
     * starting a new request.
     */
    private var snackbar: Snackbar? = null

    /**
     * Comes from the "content" extra; the retake chain writes the tracking code and the attempt id
     * into it before the questionnaire is opened.
     */
    private var qnaActivityModel: QnAActivityModel? = null
    private lateinit var courseModuleDetailViewModel: CourseModuleDetailViewModel
    /**
     * Supplies the course, instance and module ids (0 when absent) and isLastModule, and is
     * forwarded to the questionnaire and module list screens.
     */
    private var courseModuleObject: CourseModuleObject? = null
    /**
     * Null until renderSummary picks an action; while null, a tap on the action button does
     * nothing.
     */
    private var nextAction: CourseAction? = null

    override fun getScreenName(): String = "Assessment Result"

    /**
     * Builds a new model with the MODULE_ASSESSMENT workflow from the stored fields, so it relies
     * on startAssessment having set attemptId first; finish() closes this screen once the
     * questionnaire is launched.
     */
    private fun openQnAQuestionnaire() {
        val intent = Intent(this, QnAQuestionnaireActivity::class.java)

        val model = QnAActivityModel(
            qnaActivityModel?.assessmentId,
            qnaActivityModel?.qnaTrackingCode, qnaActivityModel?.questionnaireId,
            QnAWorkflows.MODULE_ASSESSMENT,
            qnaActivityModel?.attemptId
        )

        intent.putExtra("QNA_ACTIVITY_MODEL", model)
        intent.putExtra("COURSE_MODULE_OBJECT", courseModuleObject)
        startActivity(intent)
        finish()
    }

    /**
     * Second step of a retake: sends the tracking code stored by requestTrackingCode, with
     * assessmentId falling back to 0, and on status 1000 records the attempt id and opens the
     * questionnaire.
     */
    private fun startAssessment() {
        // The loader is shown before the call and hidden in the first callback, whatever the
        // outcome.
        findViewById<View>(R.id.customLoader).visibility = View.VISIBLE

        assessmentSummaryViewModel
            .startAssessment(
                userId,
                qnaActivityModel?.assessmentId
                    ?: 0, TrackingCodeRequestBody(qnaActivityModel?.qnaTrackingCode)
            )
            .observe(this, Observer { result ->

                findViewById<View>(R.id.customLoader).visibility = View.GONE

                // A null result and an error result both take the else branch, where the
                // description shown may itself be null.
                if (null != result && !result.isError) {

                    val genericResponseResponseModel = result.data

                    // Status code 1000 is the only reply this file treats as success.
                    if (genericResponseResponseModel?.status?.code == 1000) {
                        qnaActivityModel?.attemptId =
                            result.data?.responseObject?.userAssessmentAttemptId

                        openQnAQuestionnaire()
                    } else {

                        // isApiError marks a reply that arrived but was rejected, as opposed to
                        // the transport failure handled below.
                        snackbar = makeSnackbar(
                            findViewById<NestedScrollView>(R.id.rootScrollView),
                            genericResponseResponseModel?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isApiError = true,
                            tag = ASSESSMENT_START_ASSESSMENT
                        )
                    }

                } else {

                    snackbar = makeSnackbar(
                        findViewById<NestedScrollView>(R.id.rootScrollView),
                        result?.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        tag = ASSESSMENT_START_ASSESSMENT,
                        isServerError = false
                    )
                }
            })
    }

    /**
     * Reached only from the finish dialog's submit button or a retry; marks the course COMPLETED
     * using courseId and instanceId and opens the learn home on status 1000.
     */
    private fun finishCourse() {
        resetCustomView()

        // Dismissing first keeps an older retry snackbar from staying on screen while this request
        // runs.
        snackbar?.let { dismissSnackbar(it) }
        val userId = AppController.getInstance().preference
            .getLong("userId")

        val status = CourseStatusRequestObject(
            ProgressStatus.COMPLETED.name
        )
        courseModuleDetailViewModel.updateCourseStatus(
            userId,
            courseModuleObject?.courseId ?: 0, courseModuleObject?.instanceId ?: 0, status
        ).observe(this, Observer { result ->
            hideLoading()
            if (null != result && !result.isError) {
                if (result.data?.status?.code == 1000) {
                    openLearnHome()
                } else {
                    // Falls back to the generic message when the server sends no description.
                    snackbar = makeSnackbar(
                        findViewById<NestedScrollView>(R.id.rootScrollView),
                        result.data?.status?.desc
                            ?: getString(R.string.something_went_wrong),
                        isServerError = true,
                        tag = ASSESSMENT_FINISH_COURSE
                    )
                }
            } else {
                // A transport failure passes only the tag, so the text and duration are whatever
                // makeSnackbar uses by default.
                snackbar = makeSnackbar(
                    findViewById<NestedScrollView>(R.id.rootScrollView),
                    tag = ASSESSMENT_FINISH_COURSE
                )
            }
        })
    }

    /**
     * openModuleList is true for NEXT_COURSE, which goes to the module list after success, and
     * false for FINISH_COURSE, which shows the finish dialog so the course is completed only after
     * the user confirms.
     */
    private fun finishModule(openModuleList: Boolean) {
        snackbar?.let { dismissSnackbar(it) }
        val userId = AppController.getInstance().preference
            .getLong("userId")

        val status = ModuleStatusRequestObject(
            ProgressStatus.COMPLETED.name
        )
        // Any missing id is sent as 0.
        courseModuleDetailViewModel.updateModuleStatus(
            userId,
            courseModuleObject?.courseId ?: 0, courseModuleObject?.instanceId ?: 0, courseModuleObject?.moduleId ?: 0, status
        ).observe(this, Observer { result ->
            if (null != result && !result.isError) {
                if (result.data?.status?.code == 1000) {
                    // The module is already marked completed at this point, so cancelling the
                    // later dialog leaves it completed while the course stays unfinished.
                    if (openModuleList)
                        openCourseModuleList()
                    else
                        showFinishDialog()
                } else {
                    snackbar = makeSnackbar(
                        findViewById<NestedScrollView>(R.id.rootScrollView),
                        result.data?.status?.desc
                            ?: getString(R.string.something_went_wrong),
                        isServerError = true,
                        tag = ASSESSMENT_FINISH_MODULE
                    )
                }
            } else {
                snackbar = makeSnackbar(
                    findViewById<NestedScrollView>(R.id.rootScrollView),
                    tag = ASSESSMENT_FINISH_MODULE
                )
            }
        })
    }

    /**
     * First request, started from onCreate; it hides the loader on reply but never shows it
     * itself.
     */
    private fun loadAssessmentSummary() {
        assessmentSummaryViewModel
            .getAssessmentSummary(userId, qnaActivityModel?.assessmentId ?: 0)
            .observe(this, Observer { result ->

                findViewById<View>(R.id.customLoader).visibility = View.GONE

                if (null != result && !result.isError) {

                    val genericResponseResponseModel = result.data

                    // assessmentSummary must be stored before renderSummary, which reads nothing
                    // else.
                    if (genericResponseResponseModel?.status?.code == 1000) {
                        assessmentSummary = genericResponseResponseModel.responseObject
                        renderSummary()
                    } else {
                        snackbar = makeSnackbar(
                            findViewById<NestedScrollView>(R.id.rootScrollView),
                            genericResponseResponseModel?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = ASSESSMENT_SUMMARY
                        )
                    }

                } else {

                    snackbar = makeSnackbar(
                        findViewById<NestedScrollView>(R.id.rootScrollView),
                        result?.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        tag = ASSESSMENT_SUMMARY
                    )
                }
            })
    }

    /**
     * Both view models come from the same factory and are scoped to this activity through
     * ViewModelProvider.
     */
    private fun initViewModels() {
        courseModuleDetailViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(CourseModuleDetailViewModel::class.java)

        assessmentSummaryViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(AssessmentViewModel::class.java)
    }

    /**
     * A missing extra leaves the field null, and every id later read from it falls back to 0.
     */
    private fun readIntentExtras() {
        qnaActivityModel =
            intent.extras?.getParcelable("content")
        courseModuleObject =
            intent.extras?.getParcelable("COURSE_MODULE_OBJECT")
    }

    /**
     * First step of a retake: asks for a tracking code for questionnaireId (0 if absent) with an
     * empty body, and only on status 1000 stores it and calls startAssessment, so the two calls
     * always run in that order.
     */
    private fun requestTrackingCode() {
        findViewById<View>(R.id.customLoader).visibility = View.VISIBLE

        assessmentSummaryViewModel
            .getTrackingCode(
                qnaActivityModel?.questionnaireId
                    ?: 0, TrackingCodeRequestBody()
            )
            .observe(this, Observer { result ->

                findViewById<View>(R.id.customLoader).visibility = View.GONE

                if (null != result && !result.isError) {

                    val genericResponseResponseModel = result.data

                    if (genericResponseResponseModel?.status?.code == 1000) {
                        qnaActivityModel?.qnaTrackingCode =
                            result.data?.responseObject?.trackingCode

                        startAssessment()
                    } else {
                        snackbar = makeSnackbar(
                            findViewById<NestedScrollView>(R.id.rootScrollView),
                            genericResponseResponseModel?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isApiError = true,
                            tag = ASSESSMENT_TRACKING_CODE
                        )
                    }

                } else {

                    snackbar = makeSnackbar(
                        findViewById<NestedScrollView>(R.id.rootScrollView),
                        result?.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        tag = ASSESSMENT_TRACKING_CODE,
                        isServerError = false
                    )
                }
            })
    }

    /**
     * The button's meaning depends on nextAction, which renderSummary sets once the summary
     * arrives.
     */
    private fun setupClickListeners() {
        findViewById<View>(R.id.actionButton).setOnClickListener {
            nextAction?.let {
                when (it) {
                    CourseAction.TAKE_ASSESSMENT -> requestTrackingCode()
                    // NEXT_COURSE completes the module and then opens the module list.
                    CourseAction.NEXT_COURSE -> finishModule(true)
                    // FINISH_COURSE completes the module and then asks for confirmation before
                    // completing the course.
                    CourseAction.FINISH_COURSE -> finishModule(false)
                }
            }
        }
    }

    /**
     * The navigation icon acts like the back button, so it also goes through onBackPressed.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.learn_assessment_title)
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { onBackPressed() }
    }

    private fun openCourseModuleList() {
        val intent = Intent(this, CourseModuleListActivity::class.java)
        intent.putExtra("COURSE_MODULE_OBJECT", courseModuleObject)
        // With CLEAR_TOP, if the module list is already in the task, every activity above it is
        // closed.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun openLearnHome() {
        val intent = Intent(this, LearnHomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * On the last module the button finishes the course; otherwise it moves to the next module,
     * with matching button text.
     */
    private fun updateNextActionLabel() {
        if (courseModuleObject?.isLastModule == true) {
            nextAction = CourseAction.FINISH_COURSE
            findViewById<TextView>(R.id.createNewText).text = getString(R.string.learn_finish_course)
        } else {
            nextAction = CourseAction.NEXT_COURSE
            findViewById<TextView>(R.id.createNewText).text = getString(R.string.learn_next_module)
        }
    }

    /**
     * A PASS always gets a next-module or finish-course action; for any passingStatus other than
     * PASS or FAIL, including null, no status text or action is set and nextAction stays null.
     */
    private fun renderSummary() {
        if (assessmentSummary?.passingStatus == PASSING_STATUS_PASS) {
            findViewById<TextView>(R.id.passStatusText).text =
                getString(R.string.learn_assessment_test_cleared)
            findViewById<TextView>(R.id.passGreetingsText).text =
                getString(R.string.learn_assessment_pass_greetings)
            findViewById<Group>(R.id.failFieldsGroup).visibility = View.GONE
            findViewById<ImageView>(R.id.resultIcon).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_congrats_icon
                )
            )
            updateNextActionLabel()
        } else if (assessmentSummary?.passingStatus == PASSING_STATUS_FAIL) {

            findViewById<TextView>(R.id.passGreetingsText).text =
                getString(R.string.learn_assessment_fail_greetings)
            findViewById<ImageView>(R.id.resultIcon).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_oops_icon
                )
            )

            // A null remainingAttempts counts as 0. With 2 left the retake action and "not
            // cleared" text are shown; with 0 left the retake action is set and then replaced by
            // updateNextActionLabel; a negative count skips straight to updateNextActionLabel.
            if ((assessmentSummary!!.remainingAttempts ?: 0L) >= 0) {
                nextAction = CourseAction.TAKE_ASSESSMENT
                findViewById<TextView>(R.id.createNewText).text = getString(R.string.learn_assessment_retake)
                if ((assessmentSummary!!.remainingAttempts ?: 0L) != 0L) {
                    findViewById<TextView>(R.id.passStatusText).text =
                        getString(R.string.learn_assessment_test_not_cleared)
                } else {
                    findViewById<TextView>(R.id.passStatusText).text =
                        getString(R.string.learn_assessment_test_not_cleared_no_attempts)
                    updateNextActionLabel()
                }
            } else {
                updateNextActionLabel()
            }

            // With 1 attempt left out of 3 allowed this shows "1/3"; a null limit means unlimited,
            // which forces the retake action and "not cleared" text even if the branch above chose
            // otherwise.
            if (assessmentSummary!!.numberOfAttemptsAllowed != null) {

                val total = assessmentSummary!!.numberOfAttemptsAllowed!!.toInt()
                findViewById<TextView>(R.id.attemptsValueText).text =
                    (assessmentSummary!!.remainingAttempts ?: 0L).toString() + "/" + total
            } else {
                findViewById<TextView>(R.id.passStatusText).text =
                    getString(R.string.learn_assessment_test_not_cleared)
                findViewById<TextView>(R.id.attemptsValueText).text =
                    getString(R.string.learn_assessment_attempts_unlimited)

                nextAction = CourseAction.TAKE_ASSESSMENT
                findViewById<TextView>(R.id.createNewText).text = getString(R.string.learn_assessment_retake)

            }

        }

        // Shown as a Double, so a score of 75 reads "75.0".
        if (assessmentSummary?.scoredPercentage != null)
            findViewById<TextView>(R.id.scoreValueText).text = assessmentSummary!!.scoredPercentage!!.toDouble()
                .toString()

        // Formatted the same way as the score.
        if (assessmentSummary?.passingPercentage != null)
            findViewById<TextView>(R.id.minPassValueText).text = assessmentSummary!!
                .passingPercentage!!.toDouble().toString()


    }

    /**
     * The dialog cannot be dismissed by tapping outside it; submit closes it and calls
     * finishCourse, and cancel only closes it.
     */
    private fun showFinishDialog() {
        val dialog = MaterialDialog(this)
        dialog.title(R.string.nav_learn)
        dialog.message(R.string.learn_course_finish)
        dialog.cancelable(false)
        dialog.positiveButton(R.string.submit, click = { dialog ->
            dialog.dismiss()
            finishCourse()
        })
        dialog.negativeButton(R.string.cancel, click = { dialog -> dialog.dismiss() })
        dialog.show()
    }

    /**
     * Each tag reruns the step that failed; any other tag is ignored.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            ASSESSMENT_SUMMARY -> loadAssessmentSummary()
            ASSESSMENT_FINISH_COURSE -> finishCourse()
            // Retrying module completion follows the current next action, so a retry on the last
            // module leads to the finish dialog.
            ASSESSMENT_FINISH_MODULE -> finishModule(nextAction != CourseAction.FINISH_COURSE)
            ASSESSMENT_TRACKING_CODE -> requestTrackingCode()
            ASSESSMENT_START_ASSESSMENT -> startAssessment()
        }
    }

    /**
     * Opens the module list first, then lets the base handling close this screen.
     */
    override fun onBackPressed() {
        openCourseModuleList()
        super.onBackPressed()
    }

    /**
     * The layout must be set before any findViewById call, and the extras and view models must be
     * ready before loadAssessmentSummary; the create-new image is hidden because the button shows
     * only text here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assessment_summary)
        userId = baseCustomPreference.getLong("userId")
        readIntentExtras()
        setupToolbar()
        findViewById<ImageView>(R.id.createNewImage).visibility = View.GONE
        initViewModels()
        loadAssessmentSummary()
        setupClickListeners()
    }


    /**
     * The action tags link each makeSnackbar call to its branch in onSnackbarRetryWithTag, and
     * PASS and FAIL are compared with the summary's passingStatus.
     */
    companion object {
        private val TAG = AssessmentSummaryActivity::class.java.simpleName
        private const val ASSESSMENT_SUMMARY = "ACTION_ASSESSMENT_SUMMARY"
        private const val ASSESSMENT_FINISH_COURSE = "ACTION_FINISH_COURSE"
        private const val ASSESSMENT_FINISH_MODULE = "ACTION_FINISH_MODULE"
        private const val ASSESSMENT_TRACKING_CODE = "ACTION_TRACKING_CODE"
        private const val ASSESSMENT_START_ASSESSMENT = "ACTION_START_ASSESSMENT"

        private const val PASSING_STATUS_PASS = "PASS"
        private const val PASSING_STATUS_FAIL = "FAIL"
    }
}
