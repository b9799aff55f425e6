/*
 * Runs a paged questionnaire: it fetches the questions for the questionnaire id and tracking code
 * passed in the launching intent, shows one question per pager page, and moves the user through
 * them with previous and next buttons. Each next press sends the chosen answer on the current page
 * to the server through QnAViewModel, and the page advances only after a success. On the last
 * page, the answer submit is followed by a questionnaire status update and then an assessment
 * workflow call; for module assessments that call opens AssessmentSummaryActivity and closes this
 * screen. The actionType field records which of these stages failed last, so the next press
 * retries that stage. onCreate must read the extras and create the view model before loading,
 * because every network step reads both.
 */
package com.elvavel.app.base.features.qna.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.qna.model.QnAActivityModel
import com.elvavel.app.base.features.qna.model.QnAWorkflows
import com.elvavel.app.base.features.qna.model.QuestionnaireContentItem
import com.elvavel.app.base.features.qna.model.QuestionnaireResponse
import com.elvavel.app.base.pager.QnAQuestionnairePagerAdapter
import com.elvavel.app.base.features.qna.view.fragment.QnAQuestionnaireQuestionsFragment
import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.viewmodel.QnAViewModel
import com.elvavel.app.customview.CustomViewPager
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.view.activity.AssessmentSummaryActivity
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * Passes TAG to BaseActivity. The injected fields below are not assigned anywhere in this class,
 * so injection must already have run before onCreate uses them.
 */
class QnAQuestionnaireActivity : BaseActivity(TAG) {

    override fun getScreenName() = "Qna Questionnaire Screen"

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mQnAQuestionnaireFragmentPagerAdapter: QnAQuestionnairePagerAdapter

    /**
     * Assigned in initLogoutViewModel; reading it before that throws, because it is lateinit.
     */
    private lateinit var mQnaQuestionnaireActivityViewModel: QnAViewModel

    /**
     * Parcelable read from the intent under QNA_ACTIVITY_MODEL. It holds the ids every request
     * needs, and while it is null every request is skipped.
     */
    private var qnaActivityModel: QnAActivityModel? = null

    /**
     * Question list from the last successful fetch. submitQuestion picks the question id at the
     * pager's current index from its content.
     */
    private var contentList: CommonContentModelList<QuestionnaireContentItem>? = null

    /**
     * Page the pager opens on; this class never changes it from 0.
     */
    private var startPosition: Int = 0

    /**
     * Question count taken from the server's totalElements, or 0 when that is absent. It drives
     * the staging text, the last-page and single-page tests, and the offscreen limit.
     */
    private var totalPages: Int = 0

    /**
     * Read from preferences in readIntentExtras and sent only with the assessment workflow
     * request.
     */
    private var userId: Long = 0

    /**
     * Holds the most recent error snackbar made by any request observer; each new error overwrites
     * it.
     */
    private var errorSnackbar: Snackbar? = null

    /**
     * Chooses what the next button does. It starts at submitting the current question, and the
     * failure handlers in submitQuestionnaire and submitAssessment switch it so a later press
     * retries that stage instead of resending the answer.
     */
    private var actionType: String = ACTION_TYPE_SUBMIT_QUESTION

    private var courseModuleObject: CourseModuleObject? = null

    companion object {
        private val TAG = QnAQuestionnaireActivity::class.java.simpleName
        private const val ACTION_TYPE_SUBMIT_QUESTION = "ACTION_TYPE_SUBMIT_QUESTION"
        private const val ACTION_TYPE_SUBMIT_QUESTIONNAIRE = "ACTION_TYPE_SUBMIT_QUESTIONNAIRE"
        private const val ACTION_TYPE_SUBMIT_ASSESSMENT = "ACTION_TYPE_SUBMIT_ASSESSMENT"
    }

    /**
     * Forwards the same activity model under the content key and the course module under
     * COURSE_MODULE_OBJECT. It is called only after a successful module assessment workflow, just
     * before finish.
     */
    private fun openAssessmentSummary() {

        Intent(this, AssessmentSummaryActivity::class.java).apply {
            putExtra("content", qnaActivityModel)
            putExtra("COURSE_MODULE_OBJECT", courseModuleObject)
        }.also {
            startActivity(it)
        }

    }

    /**
     * Redraws the footer from the pager position: the counter text, the previous button, and the
     * next button's background, text colour, arrow and label. Branch order matters: a single-page
     * questionnaire matches the first test even though it is also the last page, and on the last
     * page of a longer set the submit style wins over the later tests. This must be called after
     * every page change made in code.
     */
    private fun updateNavigationState() {
        findViewById<TextView>(R.id.tv_qna_questionnaire_staging).text = buildStagingText()
        // Next is always visible; only its look and label change per branch.
        findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).visibility = View.VISIBLE
        when {
            // Example: with totalPages 1, previous is hidden and disabled, and next becomes a
            // filled accent button labelled submit with no arrow.
            isFirstQuestion() -> {
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_previous).apply {
                    visibility = View.INVISIBLE
                    isEnabled = false
                }
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).apply {
                    background = ContextCompat.getDrawable(
                        this@QnAQuestionnaireActivity,
                        R.drawable.background_rectange_fill_accent
                    )
                }

                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@QnAQuestionnaireActivity,
                            R.color.white
                        )
                    )
                }

                findViewById<ImageView>(R.id.img_next_qna_question).apply {
                    visibility = View.GONE
                }

                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    text = getString(R.string.submit)
                }
            }
            // Example: at index 4 of 5 pages, 4 + 1 == 5, so previous stays enabled and next
            // becomes the filled submit button.
            isLastQuestion() -> {
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_previous).apply {
                    visibility = View.VISIBLE
                    isEnabled = true
                }
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).apply {
                    background = ContextCompat.getDrawable(
                        this@QnAQuestionnaireActivity,
                        R.drawable.background_rectange_fill_accent
                    )
                }

                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@QnAQuestionnaireActivity,
                            R.color.white
                        )
                    )
                }

                findViewById<ImageView>(R.id.img_next_qna_question).apply {
                    visibility = View.GONE
                }


                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    text = getString(R.string.submit)
                }
            }
            // Reached only with at least two pages and index 0: previous is hidden, and next uses
            // the ripple background, accent text, an arrow and the next label.
            isFirstPage() -> {
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_previous).apply {
                    visibility = View.INVISIBLE
                    isEnabled = false
                }
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).apply {
                    background = ContextCompat.getDrawable(
                        this@QnAQuestionnaireActivity,
                        R.drawable.background_ripple
                    )
                }

                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@QnAQuestionnaireActivity,
                            R.color.colorAccent
                        )
                    )
                }

                findViewById<ImageView>(R.id.img_next_qna_question).apply {
                    visibility = View.VISIBLE
                }

                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    text = getString(R.string.next)
                }
            }
            else -> {
                // Any middle page: both buttons are active, and next is shown as a plain next with
                // an arrow.
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_previous).apply {
                    visibility = View.VISIBLE
                    isEnabled = true
                }
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).apply {
                    background = ContextCompat.getDrawable(
                        this@QnAQuestionnaireActivity,
                        R.drawable.background_ripple
                    )
                }
                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@QnAQuestionnaireActivity,
                            R.color.colorAccent
                        )
                    )
                }

                findViewById<ImageView>(R.id.img_next_qna_question).apply {
                    visibility = View.VISIBLE
                }

                findViewById<TextView>(R.id.btn_qna_questionnaire_staging_next).apply {
                    text = getString(R.string.next)
                }
            }
        }
    }

    private fun isFirstPage(): Boolean {
        return currentPosition() == 0
    }

    /**
     * Compares the zero-based index plus one with the count; with totalPages 0, no index matches.
     */
    private fun isLastQuestion(): Boolean {
        return currentPosition() + 1 == totalPages
    }

    /**
     * True only for a questionnaire with exactly one page, whatever the current position.
     */
    private fun isFirstQuestion(): Boolean {
        return totalPages == 1
    }

    /**
     * Example: index 2 with 5 pages gives "3", then the forward_slash string, then "5".
     */
    private fun buildStagingText(): String {
        return (currentPosition() + 1).toString() + getString(R.string.forward_slash) + totalPages.toString()
    }

    /**
     * Reads the pager's current item on every call instead of caching it, so callers see the page
     * set just before.
     */
    private fun currentPosition(): Int {
        return findViewById<CustomViewPager>(R.id.vp_qna_questionnaire).currentItem
    }

    /**
     * Reruns the questionnaire fetch. On success, the adapter, footer and click listeners are all
     * set up again, and setOnClickListener replaces the earlier listeners.
     */
    override fun onEmptyRetry() {
        loadQuestionnaire()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qna_questionnaire)
        // Order matters: the extras supply the ids, and the view model must exist before
        // loadQuestionnaire, which uses both.
        readIntentExtras()
        setupToolbar()
        initLogoutViewModel()
        loadQuestionnaire()
    }

    /**
     * Sends the answer on the current page. If the fragment at the current index is not a
     * QnAQuestionnaireQuestionsFragment, or no answer is selected, or any id is missing, the
     * method returns with no request and no message. With finishQuestionnaire true, a success
     * chains into submitQuestionnaire; with false, the pager moves one page forward.
     */
    private fun submitQuestion(finishQuestionnaire: Boolean) {
        val questionnaireId = qnaActivityModel?.questionnaireId
        val trackingCode = qnaActivityModel?.qnaTrackingCode
        // getOrNull turns an index past the end of the list into null instead of throwing, and
        // that null then blocks the submit.
        val questionId = contentList?.content?.getOrNull(currentPosition())?.id

        val fragment = mQnAQuestionnaireFragmentPagerAdapter.instantiateItem(
            findViewById<CustomViewPager>(R.id.vp_qna_questionnaire),
            currentPosition()
        )
        if (fragment is QnAQuestionnaireQuestionsFragment) {
            val answer = fragment.getSelectedAnswer()
            if (answer != null && questionnaireId != null && trackingCode != null && questionId != null) {
                // Disabled while the request runs so a second tap cannot send the same answer
                // again; the observer re-enables it on every outcome.
                findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).isEnabled = false
                mQnaQuestionnaireActivityViewModel.submitQuestionnaire(
                    questionnaireId,
                    trackingCode,
                    questionId,
                    answer
                ).observe(this,
                    object : Observer<Resource<CommonResponse>> {
                        override fun onChanged(resource: Resource<CommonResponse>?) {
                            findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).isEnabled = true
                            if (resource != null && !resource.isError()) {
                                // Only status code 1000 counts as success, and the response object
                                // must also be true before the flow advances.
                                if (resource.data?.status?.code == 1000) {
                                    resource.data?.commonResponseObject.let { responseObject ->
                                        if (responseObject == true) {
                                            if (finishQuestionnaire) {
                                                submitQuestionnaire()
                                            } else {
                                                // The pager advances only after the server accepts
                                                // the answer, and then the footer is redrawn for the
                                                // new index.
                                                findViewById<CustomViewPager>(R.id.vp_qna_questionnaire).setCurrentItem(
                                                    currentPosition() + 1,
                                                    true
                                                )
                                                updateNavigationState()
                                            }
                                        } else {
                                            timber.log.Timber.e("responseObject not true for submit question")
                                            errorSnackbar = makeSnackbar(
                                                findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                                message = resource.data?.status?.desc,
                                                isServerError = true
                                            )
                                        }
                                    }

                                } else {
                                    errorSnackbar = makeSnackbar(
                                        findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                        message = resource.data?.status?.desc,
                                        isServerError = true
                                    )
                                }
                            } else {
                                // A null or error resource shows the snackbar without the
                                // server-error flag, using the status description if there is one.
                                errorSnackbar = makeSnackbar(
                                    findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                    message = resource?.data?.status?.desc
                                )
                            }

                        }
                    })
            }

        }

    }

    /**
     * Dispatches on actionType. In the question stage, the last-page test decides whether the
     * answer submit also finishes the questionnaire; for example, index 4 of 5 calls
     * submitQuestion(true).
     */
    private fun onNextClicked() {
        if (actionType == ACTION_TYPE_SUBMIT_QUESTION) {
            if (isLastQuestion()) {
                submitQuestion(true)
            } else {
                submitQuestion(false)
            }
        } else if (actionType == ACTION_TYPE_SUBMIT_QUESTIONNAIRE) {
            submitQuestionnaire()
        } else if (actionType == ACTION_TYPE_SUBMIT_ASSESSMENT) {
            submitAssessment()
        }
    }

    /**
     * Moves back one page without sending anything. On index 0, the previous button is hidden and
     * disabled, so it does not lead here.
     */
    private fun goToPreviousQuestion() {
        findViewById<CustomViewPager>(R.id.vp_qna_questionnaire).setCurrentItem(currentPosition() - 1, true)
        updateNavigationState()
    }

    /**
     * Called on each successful load.
     */
    private fun setupNavigationButtons() {
        findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_next).setOnClickListener {
            this.onNextClicked()
        }

        findViewById<LinearLayout>(R.id.container_qna_questionnaire_staging_previous).setOnClickListener {
            this.goToPreviousQuestion()
        }
    }

    /**
     * Shows the loader and asks the view model to run the learn workflow for this assessment
     * attempt, using userId and the assessmentId, attemptId and workflow from the activity model.
     * If any of those three is null, nothing is sent. On success, only the MODULE_ASSESSMENT
     * workflow leads anywhere: the summary opens and this activity finishes. Every failure branch
     * sets actionType so the next press retries this call alone.
     */
    private fun submitAssessment() {

        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE

        val assessmentId = qnaActivityModel?.assessmentId
        val attemptId = qnaActivityModel?.attemptId
        val workflowType = qnaActivityModel?.workflow

        if (assessmentId != null && attemptId != null && workflowType != null) {
            mQnaQuestionnaireActivityViewModel.fetchLearnWorkflow(userId, assessmentId, attemptId, workflowType)
                .observe(this, object : Observer<Resource<CommonResponse>> {
                    override fun onChanged(resource: Resource<CommonResponse>?) {
                        findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                        if (resource != null && !resource.isError()) {
                            if (resource.data?.status?.code == 1000) {
                                if (resource.data?.commonResponseObject == true) {
                                    resource.data?.commonResponseObject.let { responseObject ->
                                        if (responseObject == true) {
                                            // Other workflow values fall through with no
                                            // navigation, and the loader is already hidden.
                                            when (workflowType) {
                                                QnAWorkflows.MODULE_ASSESSMENT -> {
                                                    openAssessmentSummary()
                                                    finish()
                                                }
                                            }

                                        } else {
                                            timber.log.Timber.e("responseObject not true for submit assessment")
                                        }
                                    }
                                } else {
                                    // The response object is not true, so the assessment stage is
                                    // kept for the retry.
                                    actionType = ACTION_TYPE_SUBMIT_ASSESSMENT
                                    errorSnackbar = makeSnackbar(
                                        findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                        message = resource.data?.status?.desc,
                                        isServerError = true
                                    )
                                }

                            } else {
                                actionType = ACTION_TYPE_SUBMIT_ASSESSMENT
                                errorSnackbar = makeSnackbar(
                                    findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                    message = resource.data?.status?.desc,
                                    isServerError = true
                                )
                            }
                        } else {
                            actionType = ACTION_TYPE_SUBMIT_ASSESSMENT
                            errorSnackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                message = resource?.data?.status?.desc
                            )
                        }
                    }
                })

        }
    }

    /**
     * contentList and totalPages must be set first, because the adapter gets the list and the
     * offscreen limit uses the count. The adapter receives its data before it is attached to the
     * pager.
     */
    private fun setupPagerAdapter() {
        mQnAQuestionnaireFragmentPagerAdapter.setQuestionnaire(contentList)
        // A limit equal to the page count asks the pager to keep every page around instead of
        // rebuilding pages far from view.
        findViewById<CustomViewPager>(R.id.vp_qna_questionnaire).offscreenPageLimit = totalPages
        findViewById<CustomViewPager>(R.id.vp_qna_questionnaire).adapter = mQnAQuestionnaireFragmentPagerAdapter
        // Starts on startPosition, which is 0 here.
        findViewById<CustomViewPager>(R.id.vp_qna_questionnaire).setCurrentItem(startPosition)
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.learn_assessment_take)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Creates the view model from the injected factory. Any method that calls the view model needs
     * this first, which is why onCreate runs it before loadQuestionnaire.
     */
    private fun initLogoutViewModel() {
        mQnaQuestionnaireActivityViewModel =
            ViewModelProvider(this, viewModelFactory).get(QnAViewModel::class.java)
    }

    /**
     * Marks the questionnaire done on the server, then chains into submitAssessment when the
     * response object is true. Every failure branch sets actionType to this stage, so a later next
     * press reruns the status update rather than resending the last answer. If the questionnaire
     * id or tracking code is null, no request is made.
     */
    private fun submitQuestionnaire() {
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        val questionnaireId = qnaActivityModel?.questionnaireId
        val trackingCode = qnaActivityModel?.qnaTrackingCode
        if (questionnaireId != null && trackingCode != null) {
            mQnaQuestionnaireActivityViewModel.updateQuestionnaireStatus(questionnaireId, trackingCode)
                .observe(this,
                    object : Observer<Resource<CommonResponse>> {
                        override fun onChanged(resource: Resource<CommonResponse>?) {
                            findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                            if (resource != null && !resource.isError()) {
                                if (resource.data?.status?.code == 1000) {
                                    resource.data?.commonResponseObject.let { responseObject ->
                                        if (responseObject == true) {
                                            submitAssessment()
                                        } else {
                                            timber.log.Timber.e("responseObject not true for submit questionnaire")
                                            actionType = ACTION_TYPE_SUBMIT_QUESTIONNAIRE
                                            errorSnackbar = makeSnackbar(
                                                findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                                message = resource.data?.status?.desc,
                                                isServerError = true
                                            )
                                        }
                                    }
                                } else {
                                    actionType = ACTION_TYPE_SUBMIT_QUESTIONNAIRE
                                    errorSnackbar = makeSnackbar(
                                        findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                        message = resource.data?.status?.desc,
                                        isServerError = true
                                    )
                                }

                            } else {
                                actionType = ACTION_TYPE_SUBMIT_QUESTIONNAIRE
                                errorSnackbar = makeSnackbar(
                                    findViewById<CoordinatorLayout>(R.id.root_qna_questionnaire),
                                    message = resource?.data?.status?.desc
                                )
                            }
                        }
                    })
        }
    }

    /**
     * Reads the activity model and course module parcelables. Either stays null when its extra is
     * absent, and a null activity model makes every request skip.
     */
    private fun readIntentExtras() {
        intent?.let {
            qnaActivityModel = it.getParcelableExtra("QNA_ACTIVITY_MODEL")
            courseModuleObject = it.getParcelableExtra("COURSE_MODULE_OBJECT")
        }

        // userId is read from preferences outside the intent block, so it is set even when there
        // is no intent.
        userId = baseCustomPreference.getLong("userId")
    }

    /**
     * Passes the questionnaire id and tracking code to letIfBothNotNull, whose block starts the
     * fetch. On a code 1000 response, it stores the list, takes the total from totalElements, and
     * then sets up the adapter, footer and buttons in that order. The footer reads the pager
     * position and totalPages, so the adapter must be attached first. Any failure shows the empty
     * layout, with the server's description when the server answered.
     */
    private fun loadQuestionnaire() {

        letIfBothNotNull(
            qnaActivityModel?.questionnaireId,
            qnaActivityModel?.qnaTrackingCode
        ) { questionnaireId, trackingId ->
            mQnaQuestionnaireActivityViewModel.fetchQuestionnaire(questionnaireId, trackingId).observe(this,
                object : Observer<Resource<QuestionnaireResponse>> {
                    override fun onChanged(resource: Resource<QuestionnaireResponse>?) {
                        findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                        if (resource != null && !resource.isError()) {
                            if (resource.data?.status?.code == 1000) {
                                contentList = resource.data?.responseObject
                                // Example: totalElements 5 gives totalPages 5, so the first footer
                                // reads 1 of 5; a null list gives 0.
                                totalPages = contentList?.totalElements ?: 0
                                setupPagerAdapter()
                                updateNavigationState()
                                setupNavigationButtons()
                            } else {
                                showErrorLayout(
                                    findViewById(R.id.layout_empty_qna_questionnaire_view),
                                    message = resource.data?.status?.desc,
                                    isServerError = true
                                )
                            }

                        } else {
                            showErrorLayout(findViewById(R.id.layout_empty_qna_questionnaire_view))
                        }
                    }
                })
        }

    }

}
