/*
 * Runs one survey or poll as a paged questionnaire. It loads the questionnaire through
 * SurveyQuestionnaireViewModel, hands it to a pager adapter, and moves a CustomViewPager page by
 * page while the toolbar menu and bottom bar follow the page. Answers are read from the current
 * page fragment with resolveResponse and written into the question items of the view model's
 * responseObject, which is then posted as a draft or a completed submission. Page positions depend
 * on type and yesNoBoolean. Plain surveys have an intro page at 0, questions at 1..count and a
 * follow-up page at count+1, while polls and yes/no surveys start questions at 0 and put the
 * follow-up at count. The follow-up page either posts its answer and then finishes, or finishes
 * directly.
 */
package com.elvavel.app.features.survey.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.customview.CustomViewPager
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.features.survey.model.getquestionnaire.QuestionsItem
import com.elvavel.app.features.survey.model.getquestionnaire.Response
import com.elvavel.app.features.survey.model.getquestionnaire.SurveyPollModel
import com.elvavel.app.survey.view.adapter.SurveyQuestionnairePagerAdapter
import com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireIntermediateFragment
import com.elvavel.app.survey.viewmodel.SurveyQuestionnaireViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import javax.inject.Inject

class SurveyQuestionnaireActivity : BaseActivity(TAG) {
    companion object {
        private val TAG = SurveyQuestionnaireActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var eventHolder: PreferenceStore<Any>

    @Inject
    lateinit var preferences: BaseUrlProvider

    @Inject
    lateinit var mSurveyQuestionnairePagerAdapter: SurveyQuestionnairePagerAdapter

    /**
     * Assigned in initViewModel, which onCreate calls before anything reads it. Being a ViewModel,
     * it keeps responseObject and the surveyEditable, surveyOpened and surveyCompleted flags
     * across recreation.
     */
    private lateinit var mSurveyQuestionnaireViewModel: SurveyQuestionnaireViewModel

    private var trackingId: String? = null
    private var userDistributionCode: String? = null
    private var type: String? = null
    private var title: String? = null
    /**
     * Page shown when the pager is first set up. It is only restored from saved state, so a fresh
     * start opens page 0.
     */
    private var pageNumber: Int? = null
    /**
     * Starts at 0 and becomes the question list size, or null when the loaded model has no
     * question list; null makes isLastPage and isFollowUpPage return false.
     */
    private var questionCount: Int? = 0
    private var questions: List<QuestionsItem?>? = null
    private var surveyPollModel: SurveyPollModel? = null
    private var snackbar: Snackbar? = null
    /**
     * True means the questionnaire has no intro page, which shifts every page-to-question mapping
     * by one (see getCurrentQuestionIndex).
     */
    private var yesNoBoolean: Boolean? = false
    /**
     * When true, finishSurvey opens SurveyHomeActivity after a completed survey instead of
     * returning a result to the caller.
     */
    private var openHomeOnFinish: Boolean? = false

    /**
     * Read from the ViewPager on every access, so code that calls setCurrentItem and then
     * updateBottomNavigation sees the new page.
     */
    private val currentPage: Int
        get() = findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).currentItem

    /**
     * With an intro page, page 1 is question 1, so the page number is used as is; otherwise
     * question 1 sits on page 0 and one is added. With 5 questions on page 2, a plain survey shows
     * 2, the forward_slash string and 5, while a poll shows 3, the separator and 5.
     */
    private val progressText: String
        get() = if (type == "POLL" || yesNoBoolean == true) {
            "${(currentPage + 1)}${getString(R.string.forward_slash)}$questionCount"
        } else {
            "${currentPage}${getString(R.string.forward_slash)}$questionCount"
        }

    override fun getScreenName(): String {
        return "Survey Question Landing"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_questionnaire)
        // The view model must exist before readArguments and the surveyEditable check below.
        initViewModel()

        // Saved state holds the same keys as the launch extras (written in onSaveInstanceState),
        // so both go through readArguments. Only the saved path restores the page number.
        if (savedInstanceState != null) {
            pageNumber = savedInstanceState.getInt("pageNumber", 0)
            readArguments(savedInstanceState)
        } else {
            intent?.let { readArguments(it.extras) }
        }

        setupToolbar()

        // surveyEditable is set once the first load succeeds and lives in the view model, so a
        // recreated activity reuses the loaded questionnaire instead of fetching it again.
        if (mSurveyQuestionnaireViewModel.surveyEditable) {
            loadQuestionnaireData()
        } else {
            fetchInitialData()
        }

        setupClickListeners()
    }

    /**
     * Takes the questions out of the view model's responseObject and keeps them in fields that the
     * navigation and saving methods index into. It then builds the pager and the bottom bar for
     * the current page.
     */
    private fun loadQuestionnaireData() {
        surveyPollModel = mSurveyQuestionnaireViewModel.responseObject?.instance?.surveyPollModel
        questions = surveyPollModel?.template?.questions
        questionCount = questions?.size

        // Set title from API response if not already set from arguments
        if (title == null && surveyPollModel?.name != null) {
            title = surveyPollModel?.name
            findViewById<Toolbar>(R.id.toolbar).title = title
        }

        // setupPager must run before updateBottomNavigation, because the latter reads the pager's
        // current item.
        setupPager()
        updateBottomNavigation()
    }

    private fun setupToolbar() {
        title?.let { t ->
            findViewById<Toolbar>(R.id.toolbar).title = t
        }

        // Close goes through onBackPressed, so the unsaved-changes check in confirmExit still
        // applies to it.
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_close_white)
            inflateMenu(R.menu.menu_save_as_draft)
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_save_as_draft) {
                    logEventWithExtras("survey_action", "saved_draft", "Survey")
                    postQuestionnaireResponse("DRAFT")
                }
                true
            }
            setNavigationOnClickListener {
                logEventWithExtras("survey_action", "cancel_button", "Survey")
                onBackPressed()
            }
        }
    }

    private fun setupClickListeners() {
        findViewById<Button>(R.id.btn_survey_questionnaire_provide_feedback).setOnClickListener {
            onProvideFeedbackClick()
        }

        findViewById<LinearLayout>(R.id.container_survey_questionnaire_staging_previous).setOnClickListener {
            hideKeyboard()
            goToPreviousPage()
        }

        findViewById<LinearLayout>(R.id.container_survey_questionnaire_staging_next).setSafeOnClickListener {
            hideKeyboard()
            goToNextPage()
        }
    }

    /**
     * Passes the whole responseObject, along with type and yesNoBoolean, to the adapter before
     * attaching it, then restores pageNumber or starts at 0.
     */
    private fun setupPager() {
        mSurveyQuestionnairePagerAdapter.setSurveyData(
            mSurveyQuestionnaireViewModel.responseObject,
            type,
            yesNoBoolean
        )
        findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).apply {
            adapter = mSurveyQuestionnairePagerAdapter
            setCurrentItem(pageNumber ?: 0)
        }
    }

    /**
     * Moves forward only when resolveResponse returns a non-null answer for the current page; a
     * null result leaves the user on the page. On the last question the answer is not stored here:
     * showSubmitDialog leads to postQuestionnaireResponse, which resolves and stores it again
     * before posting.
     */
    private fun goToNextPage() {
        val response = getCurrentFragment().resolveResponse(isCurrentQuestionMandatory(), true)
        if (response != null) {
            logDebug(TAG, "RESPONSE", response.toString())

            if (isLastPage()) {
                logEventWithExtras("survey_action", "submit_survey", "Survey")
                showSubmitDialog()
            } else {
                logEventWithExtras("survey_action", "next_button", "Survey")
                // Saving must come before setCurrentItem, because saveCurrentResponse and
                // getCurrentQuestionIndex use currentPage, which changes once the pager moves.
                saveCurrentResponse(response, true)
                findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).apply {
                    setCurrentItem(currentPage + 1, true)
                }
                updateBottomNavigation()
            }
        }
    }

    /**
     * Going back stores whatever the page resolves, null included, and passes false as the second
     * resolveResponse argument where forward moves pass true. The move happens whatever the
     * result, and the save again precedes the page change.
     */
    private fun goToPreviousPage() {
        logEventWithExtras("survey_action", "previous_button", "Survey")
        saveCurrentResponse(getCurrentFragment().resolveResponse(isCurrentQuestionMandatory(), false), true)
        findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).apply {
            setCurrentItem(currentPage - 1, true)
        }
        updateBottomNavigation()
    }

    /**
     * Handles the single large button, which updateBottomNavigation shows only in intro/follow-up
     * mode.
     */
    private fun onProvideFeedbackClick() {
        when {
            currentPage == 0 -> {
                logEventWithExtras("survey_action", "take_survey", "Survey")
                // resumeFrom is parsed as a page number, and a value of count+1 would land on the
                // follow-up page, so it is pulled back to the last question. With 5 questions,
                // resumeFrom 6 opens page 5 and resumeFrom 3 opens page 3. Without resumeFrom the
                // survey starts at page 1.
                val resumeFrom = mSurveyQuestionnaireViewModel.responseObject?.resumeFrom
                resumeFrom?.let { resume ->
                    val page = resume.toInt()
                    if (page == questionCount?.plus(1)) {
                        findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).setCurrentItem(page - 1, true)
                    } else {
                        findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).setCurrentItem(page, true)
                    }
                } ?: findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).setCurrentItem(currentPage + 1, true)
                updateBottomNavigation()
            }
            // A non-null answer is stored in followUpQuestion and posted as FEEDBACK. With no
            // follow-up question, or no answer, the survey finishes right away.
            isFollowUpPage() -> {
                val response = surveyPollModel?.followUpQuestion?.let { followUpQuestion ->
                    getCurrentFragment().resolveResponse(
                        followUpQuestion.mandatory ?: false,
                        false
                    )
                }
                if (response != null) {
                    surveyPollModel?.followUpQuestion?.response = response
                    logEventWithExtras("survey_action", "survey_feedback", "Survey")
                    postFeedbackResponse("FEEDBACK")
                } else {
                    logEventWithExtras("survey_action", "give_another_survey_click", "Survey")
                    finishSurvey()
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed outside its buttons. Confirming posts the whole response as
     * Completed; cancelling leaves the user on the last question.
     */
    private fun showSubmitDialog() {
        MaterialDialog(this).show {
            message(
                text = getString(
                    R.string.survey_submit_confirmation,
                    title ?: getString(R.string.empty_string)
                )
            )
            cancelable(false)
            positiveButton(R.string.confirm) {
                postQuestionnaireResponse("Completed")
                it.dismiss()
            }
            negativeButton(R.string.cancel) { it.dismiss() }
        }
    }

    /**
     * Posts the whole responseObject as a draft or completed submission; nothing happens when
     * trackingId or userDistributionCode is null. Other actionType values skip storing the current
     * answer but are still posted.
     */
    private fun postQuestionnaireResponse(actionType: String) {
        letIfBothNotNull(trackingId, userDistributionCode) { trackingCode, distCode ->
            if (snackbar?.isShown == true) snackbar?.dismiss()
            // Also decides later whether the intro button reads resume or take.
            mSurveyQuestionnaireViewModel.responseObject?.isDraft = actionType == "DRAFT"

            when (actionType) {
                "Completed" -> {
                    // Completed resolves the last answer the way a forward move does (second
                    // argument true), while DRAFT resolves it as going back does (false). Both
                    // store the result before posting.
                    val currentFragmentResponse = getCurrentFragment().resolveResponse(isCurrentQuestionMandatory(), true)
                    saveCurrentResponse(currentFragmentResponse, true)
                }
                "DRAFT" -> {
                    val currentFragmentResponse = getCurrentFragment().resolveResponse(isCurrentQuestionMandatory(), false)
                    saveCurrentResponse(currentFragmentResponse, true)
                }
            }

            resetCustomView()
            logInfo(TAG, "Posting Questionnaire Response", "actionType : $actionType")

            // Each failure branch below tags its snackbar with actionType, so
            // onSnackbarRetryWithTag can repeat the same post.
            mSurveyQuestionnaireViewModel.submitResponse(
                type,
                trackingCode,
                distCode,
                mSurveyQuestionnaireViewModel.responseObject
            )?.observe(this) { data ->
                hideLoading()
                logInfo(
                    TAG,
                    "Posting Questionnaire Response",
                    "actionType : $actionType, statusCode : ${data?.data?.status?.code}"
                )
                // A missing or failed result shows an action-specific message, and a status code
                // other than 1000 shows the server description. Only code 1000 counts as success.
                if (data == null || data.isError) {
                    when (actionType) {
                        "Completed" -> {
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_survey_questionnaire),
                                getString(R.string.unable_to_save_response),
                                duration = Snackbar.LENGTH_LONG,
                                tag = actionType
                            )
                        }
                        "DRAFT" -> {
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_survey_questionnaire),
                                getString(R.string.unable_to_save_response_draft),
                                duration = Snackbar.LENGTH_LONG,
                                tag = actionType
                            )
                        }
                    }
                } else if (data.data?.status?.code != 1000) {
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_survey_questionnaire),
                        data.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = actionType
                    )
                } else {
                    when (actionType) {
                        "Completed" -> {
                            // After a completed submission the pager moves from the last question
                            // to the follow-up page, and a global notification asks survey list
                            // screens to refresh.
                            findViewById<CustomViewPager>(R.id.vp_survey_questionnaire).apply {
                                setCurrentItem(currentPage + 1, true)
                            }
                            updateBottomNavigation()
                            globalNotificationServer.postNotification(
                                "GLOBAL_SURVEY_MODULE",
                                "GLOBAL_SURVEY_LIST_WORKFLOW",
                                actionType = "GLOBAL_NOTIFICATION_REFRESH"
                            )
                        }
                        "DRAFT" -> {
                            makeSnackbar(
                                findViewById<CustomViewPager>(R.id.vp_survey_questionnaire),
                                getString(R.string.saved_successfully),
                                1
                            ).apply {
                                setAction(getString(R.string.close)) {}
                            }.show()
                            // After a draft save the activity leaves 500 ms later through
                            // onBackPressed, once the confirmation snackbar has been shown.
                            Handler().postDelayed({
                                onBackPressed()
                            }, 500)
                        }
                    }
                    // Runs for draft saves too. Clearing surveyOpened lets confirmExit skip its
                    // dialog unless the answer on screen differs from the stored one, and
                    // surveyCompleted sends finishSurvey down its completed path.
                    mSurveyQuestionnaireViewModel.surveyOpened = false
                    mSurveyQuestionnaireViewModel.surveyCompleted = true
                }
            }
        }
    }

    /**
     * Chooses intro/follow-up mode (large button, no draft menu) or staging mode (previous/next
     * bar) for the current page. With 5 questions, a plain survey maps page 0 to intro, page 1 to
     * the first question, pages 2–4 to the else branch, page 5 to submit and page 6 to follow-up.
     * A poll maps page 0 to the first question, page 4 to submit and page 5 to follow-up.
     */
    private fun updateBottomNavigation() {
        val menuItem = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_save_as_draft)
        val isPoll = type == "POLL"
        val page = currentPage
        val count = questionCount

        // Pages: intro (surveys without yes/no only), questions, follow-up
        when {
            yesNoBoolean == false && !isPoll && page == 0 -> {
                menuItem.isVisible = false
                setStagingVisible(false)
                findViewById<Button>(R.id.btn_survey_questionnaire_provide_feedback).text =
                    if (mSurveyQuestionnaireViewModel.responseObject?.isDraft == true)
                        getString(R.string.survey_resume)
                    else
                        getString(R.string.survey_take)
            }
            (yesNoBoolean == true && !isPoll && page == 0) ||
                (yesNoBoolean == false && !isPoll && page == 1) ||
                (yesNoBoolean == false && isPoll && page == 0) -> {
                menuItem.isVisible = true
                setStagingVisible(true)
                // With one question the first question is also the last, so it already shows
                // submit in the swapped colours and without the arrow.
                if (count == 1) {
                    setBottomButton(4, getString(R.string.submit), R.color.white, R.color.colorAccent, View.GONE)
                } else {
                    setBottomButton(4, getString(R.string.next), R.color.colorAccent, R.color.white, View.VISIBLE)
                }
            }
            (yesNoBoolean == true && count != null && page == count - 1) ||
                (yesNoBoolean == false && isPoll && count != null && page == count - 1) ||
                (yesNoBoolean == false && !isPoll && count != null && page == count) -> {
                menuItem.isVisible = true
                setStagingVisible(true)
                // The last question keeps previous visible and turns next into submit.
                setBottomButton(0, getString(R.string.submit), R.color.white, R.color.colorAccent, View.GONE)
            }
            (yesNoBoolean == true && count != null && page == count) ||
                (yesNoBoolean == false && !isPoll && count != null && page == count + 1) ||
                (yesNoBoolean == false && isPoll && page == count) -> {
                menuItem.isVisible = false
                setStagingVisible(false)
                findViewById<Button>(R.id.btn_survey_questionnaire_provide_feedback).text =
                    when {
                        // The large button reads submit when there is a follow-up to send;
                        // otherwise surveys offer another survey and polls show submit.
                        surveyPollModel?.followUpQuestion != null -> getString(R.string.submit)
                        !isPoll -> getString(R.string.take_another_survey)
                        else -> getString(R.string.submit)
                    }
            }
            else -> {
                menuItem.isVisible = true
                setStagingVisible(true)
                setBottomButton(0, getString(R.string.next), R.color.colorAccent, R.color.white, View.VISIBLE)
            }
        }
    }

    /**
     * True only on the intro page, which exists only for surveys without the yes/no flag.
     */
    private fun isFirstPage(): Boolean {
        return type != "POLL" && yesNoBoolean != true && currentPage == 0
    }

    /**
     * True on the page after the last question: count for polls and yes/no surveys, count+1 for
     * surveys with an intro page.
     */
    private fun isFollowUpPage(): Boolean {
        return questionCount?.let { count ->
            val page = currentPage
            if (type == "POLL" || yesNoBoolean == true) {
                page == count
            } else {
                page == count + 1
            }
        } ?: false
    }

    /**
     * With 5 questions this is page 4 for polls and yes/no surveys, and page 5 when there is an
     * intro page.
     */
    private fun isLastPage(): Boolean {
        return questionCount?.let { count ->
            val page = currentPage
            when {
                type == "POLL" || yesNoBoolean == true -> {
                    page == count - 1
                }
                else -> page == count
            }
        } ?: false
    }

    /**
     * A null questions list or null item counts as not mandatory.
     */
    private fun isCurrentQuestionMandatory(): Boolean {
        return questions?.get(getCurrentQuestionIndex())?.mandatory ?: false
    }

    /**
     * buttonPos is applied as the previous container's visibility, so callers pass 0
     * (View.VISIBLE) or 4 (View.INVISIBLE, which hides it but keeps its space). imgVisibility
     * shows or hides the next arrow, and the progress text is refreshed on every call.
     */
    private fun setBottomButton(buttonPos: Int, text: String, textColor: Int, parentBg: Int, imgVisibility: Int) {
        findViewById<LinearLayout>(R.id.container_survey_questionnaire_staging_previous).apply {
            visibility = buttonPos
        }
        findViewById<ImageView>(R.id.img_next_survey_question).apply {
            visibility = imgVisibility
        }
        findViewById<TextView>(R.id.btn_survey_questionnaire_staging_next).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(this@SurveyQuestionnaireActivity, textColor))
        }
        findViewById<LinearLayout>(R.id.container_survey_questionnaire_staging_next).apply {
            setBackgroundColor(ContextCompat.getColor(this@SurveyQuestionnaireActivity, parentBg))
        }
        findViewById<TextView>(R.id.tv_survey_questionnaire_staging).text = progressText
    }

    /**
     * The staging bar and the large button are always set as opposites. Each branch acts only when
     * the state differs, checking the bar when showing it and the button when hiding the bar.
     */
    private fun setStagingVisible(shouldVisible: Boolean) {
        when {
            shouldVisible && findViewById<LinearLayout>(R.id.ll_survey_questionnaire_staging).visibility != View.VISIBLE -> {
                findViewById<LinearLayout>(R.id.ll_survey_questionnaire_staging).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_survey_questionnaire_provide_feedback).visibility = View.GONE
            }
            !shouldVisible && findViewById<Button>(R.id.btn_survey_questionnaire_provide_feedback).visibility != View.VISIBLE -> {
                findViewById<LinearLayout>(R.id.ll_survey_questionnaire_staging).visibility = View.GONE
                findViewById<Button>(R.id.btn_survey_questionnaire_provide_feedback).visibility = View.VISIBLE
            }
        }
    }

    /**
     * instantiateItem is used to reach the fragment for the current page. The cast requires every
     * page the adapter returns to be a SurveyQuestionnaireIntermediateFragment.
     */
    private fun getCurrentFragment(): SurveyQuestionnaireIntermediateFragment {
        return mSurveyQuestionnairePagerAdapter.instantiateItem(
            findViewById<CustomViewPager>(R.id.vp_survey_questionnaire),
            currentPage
        ) as SurveyQuestionnaireIntermediateFragment
    }

    /**
     * Page and index are equal for polls and yes/no surveys, and the page is one ahead when the
     * intro page exists (page 3 is index 2). On the intro page this gives -1, which is why the
     * exit and save-state paths check isFirstPage first.
     */
    private fun getCurrentQuestionIndex(): Int {
        return when (type) {
            "POLL" -> currentPage
            else -> if (yesNoBoolean == true) currentPage else currentPage - 1
        }
    }

    /**
     * Used for both launch extras and saved state. A null bundle makes every field null, and a
     * missing boolean key reads as false.
     */
    private fun readArguments(args: Bundle?) {
        trackingId = args?.getString("TRACKING_ID")
        userDistributionCode = args?.getString("USER_DISTRIBUTION_CODE")
        type = args?.getString("TYPE")
        title = args?.getString("title")
        yesNoBoolean = args?.getBoolean("YES_NO_BOOLEAN")
        openHomeOnFinish = args?.getBoolean("YES_NO_BOOLEAN_1")
    }

    /**
     * Shows the loader and requests the questionnaire. Without trackingId or userDistributionCode
     * it leaves through onBackPressed instead.
     */
    private fun fetchInitialData() {
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE

        letIfBothNotNull(trackingId, userDistributionCode) { trackingCode, distCode ->
            logError(TAG, "Request to get Questionnaire details", "GetInitialData", lifecycle.currentState)

            mSurveyQuestionnaireViewModel.loadQuestionnaire(type, trackingCode, distCode)?.observe(this) { data ->
                logError(
                    TAG,
                    "Response of get Questionnaire details",
                    "statusCode: ${data?.data?.status?.code} GetInitialData",
                    lifecycle.currentState
                )

                findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE

                if (data == null || data.isError) {
                    showErrorLayout(findViewById(R.id.layout_empty_survey_questionnaire_view))
                } else if (data.data?.status?.code != 1000) {
                    // The four completion codes show an empty view with retry turned off. Any
                    // other code shows the error layout with the server description.
                    val error = data.data?.status?.desc
                    // The survey or poll has already been completed
                    if (error == "PH_SURVEY_DISTRIBUTION_COMPLETE" ||
                        error == "PH_POLL_DISTRIBUTION_COMPLETE" ||
                        error == "PH_POLL_INSTANCE_COMPLETED" ||
                        error == "PH_SURVEY_INSTANCE_COMPLETED"
                    ) {
                        showEmptyView(
                            findViewById(R.id.layout_empty_survey_questionnaire_view),
                            message = error,
                            showRetry = false,
                            showServerError = true
                        )
                    } else {
                        showErrorLayout(
                            findViewById(R.id.layout_empty_survey_questionnaire_view),
                            message = error,
                            isServerError = true
                        )
                    }
                } else {
                    // The loaded response goes into the view model, and surveyEditable is set
                    // before loadQuestionnaireData, so a later recreation takes the
                    // loadQuestionnaireData path in onCreate.
                    mSurveyQuestionnaireViewModel.responseObject = data.data?.responseObject
                    mSurveyQuestionnaireViewModel.surveyEditable = true
                    loadQuestionnaireData()
                }
            }
        } ?: run {
            onBackPressed()
            logInfo(TAG, "trackingCode / userDistributionCode is null", "Finishing activity")
        }
    }

    private fun initViewModel() {
        mSurveyQuestionnaireViewModel = ViewModelProvider(this, viewModelFactory).get(SurveyQuestionnaireViewModel::class.java)
    }

    /**
     * Compares the page's answer with the one stored on the current question. Any difference sets
     * surveyOpened, but the answer is written only when isNextClicked is true, which lets
     * confirmExit detect unsaved changes without storing them.
     */
    private fun saveCurrentResponse(response: Response?, isNextClicked: Boolean) {
        val viewModelResponse = questions?.get(getCurrentQuestionIndex())?.response
        if (viewModelResponse != response) {
            mSurveyQuestionnaireViewModel.surveyOpened = true
            if (isNextClicked) questions?.get(getCurrentQuestionIndex())?.response = response
        }
    }

    /**
     * Leaves at once when nothing changed; otherwise it asks before discarding, in a dialog that
     * cannot be dismissed by tapping outside.
     */
    private fun confirmExit() {
        saveCurrentResponse(getCurrentFragment().resolveResponse(isCurrentQuestionMandatory(), false), false)
        if (!mSurveyQuestionnaireViewModel.surveyOpened) {
            finishWithBackPress()
        } else {
            MaterialDialog(this).show {
                message(text = getString(R.string.survey_dialog_title, title ?: getString(R.string.empty_string)))
                cancelable(false)
                positiveButton(R.string.proceed_anyway) {
                    finishWithBackPress()
                    it.dismiss()
                }
                negativeButton(R.string.cancel) { it.dismiss() }
            }
        }
    }

    /**
     * Calls the base onBackPressed directly, so this class's override and its confirmation are
     * skipped.
     */
    private fun finishWithBackPress() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * Both callers run on the follow-up page, where onBackPressed leaves without the confirmation
     * dialog. After a completed survey this either opens SurveyHomeActivity with the same type and
     * finishes, or returns RESULT_OK; otherwise it only goes back.
     */
    private fun finishSurvey() {
        if (mSurveyQuestionnaireViewModel.surveyCompleted) {
            if (openHomeOnFinish == true) {
                startActivity(
                    Intent(this, SurveyHomeActivity::class.java).putExtra(
                        "TYPE",
                        type
                    )
                )
                finish()
            } else {
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }
        } else {
            onBackPressed()
        }
    }

    override fun onEmptyRetry() {
        super.onEmptyRetry()
        logError(TAG, "Retry Button Clicked", "GetInitialData", lifecycle.currentState)
        // Retrying from the empty or error view repeats the whole initial load.
        fetchInitialData()
    }

    /**
     * The snackbar tag picks what to resend: FEEDBACK resends the follow-up answer, and any other
     * tag resends the questionnaire, with null treated as DRAFT.
     */
    override fun onSnackbarRetryWithTag(actionType: String?) {
        super.onSnackbarRetryWithTag(actionType)
        logError(TAG, "SnackBar Retry Button Clicked", actionType, lifecycle.currentState)
        if (actionType == "FEEDBACK") {
            postFeedbackResponse(actionType)
        } else {
            postQuestionnaireResponse(actionType ?: "DRAFT")
        }
    }

    override fun onBackPressed() {
        // Asks before leaving only when no fragment is on the back stack and a question page is
        // shown; the intro and follow-up pages leave directly.
        if (supportFragmentManager.backStackEntryCount == 0 && !isFollowUpPage() && !isFirstPage()) {
            confirmExit()
        } else {
            finishWithBackPress()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save the current question response
        if (!isFirstPage() && !isFollowUpPage() && currentPage != -1) {
            // The visible answer is stored in the question items before state is saved. The bundle
            // itself keeps only the page number and the launch arguments, under the keys
            // readArguments reads back.
            saveCurrentResponse(getCurrentFragment().resolveResponse(isCurrentQuestionMandatory(), false), true)
        }

        // Save the current follow-up question response
        if (isFollowUpPage()) {
            surveyPollModel?.followUpQuestion?.response = surveyPollModel?.followUpQuestion?.let {
                getCurrentFragment().resolveResponse(it.mandatory ?: false, false)
            }
        }

        // Save page adapter number
        if (currentPage != -1) outState.putInt("pageNumber", currentPage)

        // Save questionnaire intent extras
        outState.putString("TRACKING_ID", trackingId)
        outState.putString("USER_DISTRIBUTION_CODE", userDistributionCode)
        outState.putString("TYPE", type)
        outState.putString("title", title)
        // Stored as plain booleans, so a null flag comes back as false after recreation.
        outState.putBoolean("YES_NO_BOOLEAN", yesNoBoolean == true)
        outState.putBoolean("YES_NO_BOOLEAN_1", openHomeOnFinish == true)

        super.onSaveInstanceState(outState)
    }


    // region Feedback

    private fun postFeedbackResponse(actionType: String?) {
        // Posts only the follow-up question and, like postQuestionnaireResponse, needs both ids.
        // Failures tag the snackbar with actionType, which both callers pass as FEEDBACK, so retry
        // resends the follow-up.
        letIfBothNotNull(trackingId, userDistributionCode) { trackingCode, distCode ->
            if (snackbar?.isShown == true) snackbar?.dismiss()
            resetCustomView()
            logInfo(TAG, "Posting Feedback Response", "actionType : $actionType")
            mSurveyQuestionnaireViewModel.submitQuestion(
                type,
                trackingCode,
                distCode,
                surveyPollModel?.followUpQuestion
            )?.observe(this) { data ->
                hideLoading()
                logInfo(
                    TAG,
                    "Posting Feedback Response",
                    "actionType : $actionType, statusCode : ${data?.data?.status?.code}"
                )
                if (data == null || data.isError) {
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_survey_questionnaire),
                        getString(R.string.unable_to_save_response),
                        duration = Snackbar.LENGTH_LONG,
                        tag = actionType
                    )
                } else if (data.data?.status?.code != 1000) {
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_survey_questionnaire),
                        data.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = actionType
                    )
                } else {
                    // On success the feedback prompt counter is increased and the prompt may be
                    // shown before finishSurvey closes the screen.
                    FeedbackPrompt.incrementWorkflowCount()
                    FeedbackPrompt.maybeShowFeedback(this, "Complete Survey")
                    finishSurvey()
                }
            }
        }
    }

    // endregion
}
