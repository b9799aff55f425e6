/*
 * Shows an appraisal questionnaire as a pager: page 0 introduces the person being appraised, pages
 * 1 up to lastPageIndex hold questions, then goals, then competency items, and the page after that
 * shows the finished state. onCreate loads the questionnaire through the view model by tracking
 * id. Status code 1000 builds the pager, 6540 lists users whose feedback is pending, and any other
 * code shows an empty or error layout. Moving between pages, saving a draft, sending back and
 * submitting all first copy the current fragment's answer into the shared responseObject through
 * saveCurrentPageResponse. refreshNavigation runs after each page change so the toolbar menu, the
 * staging bar and the main button match the new page.
 */
package com.elvavel.app.features.appraisal.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.features.appraisal.model.getquestionaire.Response
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import com.elvavel.app.features.appraisal.model.getquestionaire.SurveyResponse
import com.elvavel.app.features.appraisal.model.getquestionaire.User
import com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireIntermediateFragment
import com.elvavel.app.features.appraisal.view.fragment.SendBackDialogFragment
import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity
import com.elvavel.app.appraisal.adapter.AppraisalQuestionnaireAdapter
import com.elvavel.app.appraisal.adapter.PendingOnAdapter
import com.elvavel.app.appraisal.viewmodel.QuestionnaireViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_appraisal_questionnaire.*

class AppraisalQuestionnaireActivity : BaseActivity("AppraisalQuestionnaireActivity") {
    // Factory that initViewModel hands to ViewModelProvider.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var dataHolder: PreferenceStore<Any>
    @Inject
    lateinit var preferences: BaseUrlProvider
    // Receives responseObject in setupPager; instantiateItem on it is how every method reaches the
    // fragment of the current page.
    @Inject
    lateinit var mAppraisalQuestionnairePagerAdapter: AppraisalQuestionnaireAdapter
    private lateinit var mAppraisalQuestionnaireViewModel: QuestionnaireViewModel

    // Read from the intent extra "TRACKING_ID"; sent both when loading (updateSearchQuery,
    // setSearchQuery) and when submitting.
    private var trackingId: String? = null
    // Page restored from the saved "pageNumber" and applied in setupPager, so a recreated activity
    // reopens the same page.
    private var initialPage = 0
    // Index of the last question page; the page after it shows the completion state
    private var lastPageIndex: Int? = 0
    // Number of question pages; goal pages start at questionCount + 1, which
    // saveCurrentPageResponse uses to turn a page index into a list index.
    private var questionCount = 0
    // Loaded model that page saves mutate in place and that submitQuestionnaire sends whole.
    private var responseObject: ResponseObject? = null
    // Last failure snackbar; saveAppraisal dismisses it before starting a new save.
    private var snackbar: Snackbar? = null
    // Set by saveCurrentPageResponse when a page answer differs from the stored one and cleared
    // only after a successful draft save; onBackPressed asks for confirmation while it is true.
    private var hasChanges: Boolean? = false
    // Filled from a successful "Completed" submit; when non-null, isSurvey becomes true and the
    // finished page offers the survey.
    private var surveyResponse: SurveyResponse? = null
    private var isSurvey: Boolean = false
    // Set after a successful "Completed" submit; onFeedbackButtonClicked reads it when there are
    // no answer pages.
    private var isCompleted: Boolean = false

    // Fills rv_pending_on when the load returns status code 6540.
    @Inject
    lateinit var mPendingFeedbackUsersAdapter: PendingOnAdapter

    override fun getScreenName(): String {
        return "Appraisal Landing"
    }


    private fun readTrackingIdFromIntent() {
        // Stays null when the extra is missing.
        trackingId = intent?.getStringExtra("TRACKING_ID")
    }

    private fun observeQuestionnaire() {
        // The loader stays visible until the first emission of questionnaireResult reaches the
        // observer.
        rv_custom_loader.visibility = View.VISIBLE
        mAppraisalQuestionnaireViewModel.questionnaireResult?.observe(this, Observer { resource ->
            rv_custom_loader.visibility = View.GONE
            if (resource == null || resource.isLoading) {
                showErrorLayout(layout_empty_appraisal_questionnaire_view)
            } else {
                if (resource.data()?.status?.code == 1000) {
                    responseObject = resource.data()?.responseObject
                    updateMenuForFeedback()
                    btn_appraisal_questionnaire_provide_feedback.visibility = View.VISIBLE
                    bindUserInfo(responseObject?.user)
                    // A missing question count counts as 0 question pages.
                    questionCount = responseObject?.questionnaire?.numQuestions ?: 0
                    // Example: 3 questions, 2 goals and 1 competency give lastPageIndex 6, so
                    // pages 1 to 6 take answers and page 7 is the finished page.
                    lastPageIndex =
                        questionCount + (responseObject?.goals?.size
                            ?: 0) + (responseObject?.competencyResponseModels?.size ?: 0)

                    // The adapter must be attached first, because refreshNavigation reads the
                    // pager's current item.
                    setupPager()
                    refreshNavigation()
                } else if (resource.data()?.status?.code == 6540) {
                    // Code 6540 hides the pager and shows who the feedback is pending on instead.
                    responseObject = resource.data()?.responseObject
                    showPendingFeedbackUsers()

                } else {
                    val desc = resource.data()?.status?.desc
                    // These two descriptions get an empty view without retry; any other
                    // description goes to showErrorLayout as a server error.
                    if (desc == "FEEDBACK_COMPLETED" || desc == "TF_INSTANCE_COMPLETED") {
                        showEmptyView(
                            layout_empty_appraisal_questionnaire_view,
                            message = desc,
                            showRetry = false,
                            showServerError = true
                        )
                    } else {
                        showErrorLayout(
                            layout_empty_appraisal_questionnaire_view,
                            message = desc,
                            isServerError = true
                        )
                    }
                }

            }
        })
    }

    // Page index is the ViewPager's current item; 0 is the intro page.
    private fun getCurrentPageIndex()= vp_appraisal_questionnaire.currentItem


    // Example: page 2 with lastPageIndex 6 gives "2", the forward_slash string, then "6".
    private fun getPageCounterText() = "${getCurrentPageIndex()}${getString(R.string.forward_slash)}${lastPageIndex}"

    private fun setupListeners() {
        btn_appraisal_questionnaire_provide_feedback.setOnClickListener { onFeedbackButtonClicked() }
        container_appraisal_questionnaire_staging_previous.setOnClickListener {
            // The keyboard is hidden before the page changes; the next button uses
            // setSafeOnClickListener while the previous button uses a plain listener.
            hideKeyboard()
            goToPreviousPage()

        }
        container_appraisal_questionnaire_staging_next.setSafeOnClickListener {
            hideKeyboard()
            goToNextPage()
        }
    }

    private fun setupPager() {
        // The adapter gets the data before it is attached to the pager.
        mAppraisalQuestionnairePagerAdapter.setResponseObject(responseObject)

        vp_appraisal_questionnaire.adapter = mAppraisalQuestionnairePagerAdapter
        // Restores the page saved in onSaveInstanceState, or 0 on a fresh start.
        vp_appraisal_questionnaire.currentItem = initialPage
    }


    private fun setupToolbar() {
        toolbar_appraisal_questionnaire.run {
            setNavigationIcon(R.drawable.ic_close_white)

            inflateMenu(R.menu.menu_save_as_draft)
            // Both draft menu ids do the same draft save; action_resend opens the send-back
            // dialog.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_save_as_draft -> {
                        sendEvent("appraisal_action", "saved_draft", "Appraisal")
                        saveAppraisal("DRAFT", "DRAFT")
                    }
                    R.id.action_save_as_draft -> {
                        sendEvent("appraisal_action", "saved_draft", "Appraisal")
                        saveAppraisal("DRAFT", "DRAFT")
                    }
                    R.id.action_resend -> {
                        sendEvent("appraisal_action", "send_back_feedback", "Appraisal")
                        val dialogFragment = SendBackDialogFragment(
                            responseObject?.feedbackResendModel?.to?.user?.name,
                            responseObject?.feedbackResendModel?.to?.user?.imageUrl,
                            responseObject?.feedbackResendModel?.to?.comment
                        )
                        // A comment from the dialog marks the resend and stores the comment on
                        // responseObject, then saves it as status DRAFT with submission type
                        // SEND_BACK; a failed send-back clears isResend again.
                        dialogFragment.setCommentListener {
                            responseObject?.feedbackResendModel?.to?.isResend = true
                            responseObject?.feedbackResendModel?.to?.comment = it
                            saveAppraisal("DRAFT", "SEND_BACK")
                        }

                        dialogFragment.show(supportFragmentManager, "SendBackDialogFragment")
                    }
                }
                // Returning true consumes the click for every item, including ids that no branch
                // matches.
                true
            }
            setNavigationOnClickListener {
                sendEvent("appraisal_action", "cancel_button", "Appraisal")
                // Goes through this class's onBackPressed, so the unsaved-changes check applies.
                onBackPressed()
            }
        }
    }


    // Handles the main button in three situations: no answer pages at all (lastPageIndex 0), the
    // intro page, and the finished page at lastPageIndex + 1.
    private fun onFeedbackButtonClicked() {
        if (lastPageIndex != null && lastPageIndex == 0) {
            // With no answer pages, the first tap submits as "Completed" at once; once that has
            // succeeded, the next tap opens the survey or finishes.
            if (isCompleted) {
                if (isSurvey) {
                    sendEvent("appraisal_action", "give_survey_click", "Appraisal")
                    openSurvey()
                } else {
                    sendEvent("appraisal_action", "give_another_feedback_click", "Appraisal")
                    finishWithResult()
                }
                onBackPressed()
            } else {
                saveAppraisal("Completed", "Completed")
            }
        } else if (getCurrentPageIndex() == 0) {
            sendEvent("appraisal_action", "provide_feedback", "Appraisal")
            responseObject?.let {
                // Example with lastPageIndex 6: resumeFrom 7 points at the finished page, so page
                // 6 opens; resumeFrom 3 opens page 3; a null resumeFrom opens page 1.
                val resumeFrom = it.resumeFrom?.toInt()
                if (resumeFrom != null) {
                    if (lastPageIndex != null && (resumeFrom == lastPageIndex!! + 1)) {
                        val page = resumeFrom - 1
                        vp_appraisal_questionnaire.setCurrentItem(page, true)
                    } else {
                        vp_appraisal_questionnaire.setCurrentItem(resumeFrom, true)
                    }
                } else {
                    vp_appraisal_questionnaire.setCurrentItem(getCurrentPageIndex() + 1, true)
                }
            } ?: vp_appraisal_questionnaire.setCurrentItem(getCurrentPageIndex() + 1, true)

            refreshNavigation()
        } else if (lastPageIndex != null && getCurrentPageIndex() == lastPageIndex!! + 1) {
            if (isSurvey) {
                sendEvent("appraisal_action", "give_survey_click", "Appraisal")
                openSurvey()
            } else {
                sendEvent("appraisal_action", "give_another_feedback_click", "Appraisal")
                finishWithResult()
            }

            onBackPressed()
        }
    }

    private fun finishWithResult() {
        // The result is set before going back so the caller receives RESULT_OK;
        // AppraisalTabActivity is then started.
        setResult(Activity.RESULT_OK)
        onBackPressed()
        startActivity(Intent(this, AppraisalTabActivity::class.java))
    }

    private fun openSurvey() {
        // Launched with request code 1017; every extra comes from the surveyResponse returned by
        // the completed submit.
        startActivityForResult(Intent(this, SurveyQuestionnaireActivity::class.java).apply {
            putExtra("title", surveyResponse?.instance?.name)
            putExtra("TYPE", "SURVEY")
            putExtra("TRACKING_ID", surveyResponse?.instance?.trackingCode)
            putExtra("USER_DISTRIBUTION_CODE", surveyResponse?.userDistributionCode)
            putExtra("YES_NO_BOOLEAN", true)
        }, 1017)
    }

    private fun goToNextPage() {
        val fragment =
            mAppraisalQuestionnairePagerAdapter.instantiateItem(vp_appraisal_questionnaire, getCurrentPageIndex()) as AppraisalQuestionnaireIntermediateFragment
        // buildResponse(true) returns null when the page cannot be accepted, and the click then
        // does nothing.
        val response = fragment.buildResponse(true)
        if (response != null) {
            if (lastPageIndex != null && getCurrentPageIndex() == lastPageIndex) {
                // Next stays disabled while the submit dialog is open; both dialog buttons enable
                // it again.
                container_appraisal_questionnaire_staging_next.isEnabled = false
                sendEvent("appraisal_action", "submit_feedback", "Appraisal")
                showSubmitDialog()

            } else {
                sendEvent("appraisal_action", "next_button", "Appraisal")
                // The answer is stored before the page changes, because saveCurrentPageResponse
                // finds its target list through the current page index.
                saveCurrentPageResponse(response)
                vp_appraisal_questionnaire.setCurrentItem(getCurrentPageIndex() + 1, true)
                refreshNavigation()
            }
        }
    }

    private fun goToPreviousPage() {
        sendEvent("appraisal_action", "previous_button", "Appraisal")
        val fragment =
            mAppraisalQuestionnairePagerAdapter.instantiateItem(vp_appraisal_questionnaire, getCurrentPageIndex()) as AppraisalQuestionnaireIntermediateFragment
        // Going back builds the answer with false and stores it without blocking the move.
        val response = fragment.buildResponse(false)
        saveCurrentPageResponse(response)
        vp_appraisal_questionnaire.setCurrentItem(getCurrentPageIndex() - 1, true)
        refreshNavigation()
    }


    private fun showSubmitDialog() {
        MaterialDialog(this).show {
            message(text = getString(R.string.appraisal_submit_confirmation,  responseObject?.user?.name))
            // Not cancelable, so only the two buttons can close it, and each of them enables next
            // again.
            cancelable(false)
            positiveButton(R.string.confirm) { dialog ->
                saveAppraisal("Completed", "Completed")
                this@AppraisalQuestionnaireActivity.container_appraisal_questionnaire_staging_next.isEnabled = true
                dialog.dismiss()
            }
            negativeButton(
                R.string.cancel,
                click = {
                    it.dismiss()
                    this@AppraisalQuestionnaireActivity.container_appraisal_questionnaire_staging_next.isEnabled = true
                })
        }
    }

    // Before submitting, the current page's answer is copied into responseObject: DRAFT builds it
    // with false, "Completed" with true. A failure shows a snackbar tagged with submissionType,
    // which onSnackbarRetryWithTag later passes back. On code 1000, SEND_BACK closes the screen,
    // DRAFT confirms and closes after 500 ms, and "Completed" moves to the finished page.
    private fun saveAppraisal(status: String, submissionType: String) {
        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }
        responseObject?.status = status
        // With lastPageIndex 0 there are no answer pages, so no fragment answer is collected.
        if (lastPageIndex != 0) {
            when (status) {
                "DRAFT" -> {
                    val fragment =
                        mAppraisalQuestionnairePagerAdapter.instantiateItem(vp_appraisal_questionnaire, getCurrentPageIndex()) as AppraisalQuestionnaireIntermediateFragment
                    val response = fragment.buildResponse(false)
                    saveCurrentPageResponse(response)
                }
                "Completed" -> {
                    val fragment =
                        mAppraisalQuestionnairePagerAdapter.instantiateItem(vp_appraisal_questionnaire, getCurrentPageIndex()) as AppraisalQuestionnaireIntermediateFragment
                    val response = fragment.buildResponse(true)
                    saveCurrentPageResponse(response)
                }
            }
        }

        showLoading()
        mAppraisalQuestionnaireViewModel.submitQuestionnaire(trackingId, responseObject)?.observe(this, Observer { resource ->
            hideLoading()
            if (resource == null || resource.isLoading) {
                val desc = resource?.data()?.status?.desc
                when (submissionType) {
                    "DRAFT" -> {
                        snackbar = showSnackbar(
                            root_appraisal_questionnaire,
                            getString(R.string.unable_to_save_response_draft),
                            duration = Snackbar.LENGTH_LONG,
                            tag = submissionType
                        )
                    }
                    "Completed" -> {
                        snackbar = showSnackbar(
                            root_appraisal_questionnaire,
                            getString(R.string.unable_to_save_response),
                            duration = Snackbar.LENGTH_LONG,
                            tag = submissionType
                        )
                    }
                    "SEND_BACK" -> {
                        // Clears the resend flag that the send-back dialog listener set.
                        responseObject?.feedbackResendModel?.to?.isResend = false
                        snackbar = showSnackbar(
                            root_appraisal_questionnaire,
                            desc,
                            duration = Snackbar.LENGTH_LONG,
                            tag = submissionType
                        )
                    }
                }
            } else {
                // Code 1000 is success; any other code shows the server's description as a
                // retryable snackbar.
                if (resource.data()?.status?.code == 1000) {
                    when (submissionType) {
                        "SEND_BACK" -> finishAfterBack()
                        "DRAFT" -> {
                            val savedSnackbar = makeSnackbar(
                                vp_appraisal_questionnaire,
                                getString(R.string.saved_successfully),
                                1
                            )
                            // The Close action does no work of its own; tapping a snackbar action
                            // dismisses the snackbar.
                            savedSnackbar.setAction(getString(R.string.close), NoOpClickListener)
                            savedSnackbar.show()
                            // Cleared so the delayed onBackPressed closes without the
                            // unsaved-changes dialog, unless the page answer has changed again.
                            hasChanges = false
                            // After 500 ms the result is set and the screen goes back, which
                            // leaves the saved snackbar on screen briefly.
                            Handler().postDelayed(
                                {
                                    setResult(Activity.RESULT_OK)
                                    onBackPressed()
                                }, 500
                            )
                        }
                        "Completed" -> {
                            surveyResponse = resource.data()?.responseObject?.surveyResponse
                            if (surveyResponse != null) {
                                isSurvey = true
                            }
                            isCompleted = true
                            // Moves from lastPageIndex to the finished page at lastPageIndex + 1;
                            // with no answer pages it moves from page 0 to page 1, which
                            // refreshNavigation then treats as finished.
                            vp_appraisal_questionnaire.setCurrentItem(getCurrentPageIndex() + 1, true)
                            mAppraisalQuestionnaireViewModel.setFilterValue(surveyResponse?.instance?.name)

                            // Asks listeners of the appraisal list workflow to refresh.
                            globalNotificationServer.postNotification("GLOBAL_APPRAISAL_MODULE", "GLOBAL_APPRAISAL_LIST_WORKFLOW", actionType = "GLOBAL_NOTIFICATION_REFRESH")
                            refreshNavigation()
                        }
                    }
                } else {
                    snackbar = showSnackbar(
                        root_appraisal_questionnaire,
                        resource.data()?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = submissionType
                    )
                }
            }
        })
    }


    // Reloads through setSearchQuery; the observer registered in observeQuestionnaire handles the
    // new result.
    override fun onEmptyRetry() {
        super.onEmptyRetry()
        rv_custom_loader.visibility = View.VISIBLE
        mAppraisalQuestionnaireViewModel.setSearchQuery(trackingId)
    }

    override fun onSnackbarRetryWithTag(action: String?) {
        super.onSnackbarRetryWithTag(action)
        // The snackbar tag is reused as both status and submission type; a null tag retries as a
        // draft.
        saveAppraisal(status = action ?: "DRAFT", submissionType = action ?: "DRAFT")
    }

    private fun updateMenuForFeedback() {
        // When the resend button applies, the plain draft item is hidden and action_more is shown;
        // otherwise the reverse.
        if (responseObject?.feedbackResendModel?.to?.showButton == true) {
            toolbar_appraisal_questionnaire.menu.findItem(R.id.menu_save_as_draft).isVisible = false
            toolbar_appraisal_questionnaire.menu.findItem(R.id.action_more).isVisible = true
        } else {
            toolbar_appraisal_questionnaire.menu.findItem(R.id.menu_save_as_draft).isVisible = true
            toolbar_appraisal_questionnaire.menu.findItem(R.id.action_more).isVisible = false
        }
    }

    // Hides the pager and lists the users in userDetailInSequence.
    private fun showPendingFeedbackUsers() {
        bindUserInfo(responseObject?.user)
        layout_cycle_lock_state.visibility = View.VISIBLE
        vp_appraisal_questionnaire.visibility = View.GONE
        rv_pending_on.visibility = View.VISIBLE
        rv_pending_on.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        with(mPendingFeedbackUsersAdapter) {
            // A null list is replaced by an empty one.
            setData(responseObject?.userDetailInSequence?: arrayListOf())
        }
        rv_pending_on.adapter = mPendingFeedbackUsersAdapter

    }

    // Finished state: no menu and no staging bar, and the main button offers the survey or another
    // feedback.
    private fun showFeedbackDoneButtons(){
        setMenuVisibility(false)
        toggleStagingLayout(visible = false)
        btn_appraisal_questionnaire_provide_feedback.text = if(isSurvey){getString(R.string.survey_take_survey)}
        else { getString(R.string.give_another_feedback)}

    }

    private fun bindUserInfo(user: User?) {
        img_appraisal_questionnaire_profile.visibility = View.VISIBLE
        img_appraisal_questionnaire_profile.bindUserProfile(user?.profileImg, user?.name, helper)
        tv_appraisal_questionnaire_user_name.text = user?.name

    }




    // On answer pages the answer is compared without being stored (shouldSave false), which only
    // updates hasChanges. It closes directly when nothing changed and asks first otherwise. The
    // intro page and the finished page always close directly.
    override fun onBackPressed() {
        if (getCurrentPageIndex() != 0 && !(lastPageIndex != null && getCurrentPageIndex() == lastPageIndex!! + 1)) {
            val fragment =
                mAppraisalQuestionnairePagerAdapter.instantiateItem(vp_appraisal_questionnaire, getCurrentPageIndex()) as AppraisalQuestionnaireIntermediateFragment
            val response = fragment.buildResponse(false)
            saveCurrentPageResponse(response, false)
            // Compared with false because hasChanges is nullable.
            if (hasChanges==false) {
                finishAfterBack()
            } else {
                MaterialDialog(this).show {
                    message(text = getString(R.string.appraisal_dialog_title, responseObject?.user?.name))
                    cancelable(false)
                    positiveButton(R.string.proceed_anyway) {
                        finishAfterBack()
                        it.dismiss()
                    }
                    negativeButton(
                        R.string.cancel,
                        click = DismissDialogAction
                    )
                }
            }

        } else {
            finishAfterBack()
        }
    }

    // Showing defers to updateMenuForFeedback so the draft or more item appears as the model
    // requires; hiding removes both.
    private fun setMenuVisibility(shouldShow: Boolean) {
        if (shouldShow) {
            updateMenuForFeedback()
        } else {
            toolbar_appraisal_questionnaire.menu.findItem(R.id.menu_save_as_draft).isVisible = false
            toolbar_appraisal_questionnaire.menu.findItem(R.id.action_more).isVisible = false
        }
    }

    // Checks are ordered: page 1 is handled before the lastPageIndex check. Example: with
    // lastPageIndex 1, page 1 is both first and last, so it gets the Submit style with previous
    // hidden; with lastPageIndex 0, page 1 is the finished page.
    private fun refreshNavigation() {
        if (getCurrentPageIndex() == 0) {
            setMenuVisibility(false)
            toggleStagingLayout(false)
            val status = responseObject?.status
            // A model in DRAFT status labels the intro button as resuming.
            btn_appraisal_questionnaire_provide_feedback.text = if (status == "DRAFT") {
                getString(R.string.resume_feedback)
            } else {
                getString(R.string.provide_feedback)
            }
        }else if(getCurrentPageIndex() == 1){
            if (lastPageIndex != 0) {
                setMenuVisibility(true)
                toggleStagingLayout(true)
                if(lastPageIndex==null || 1!=lastPageIndex){
                    // Previous is INVISIBLE on page 1 because only the intro page lies before it.
                    setStagingButton(
                        visibility = View.INVISIBLE,
                        label = getString(R.string.next),
                        textColor = R.color.colorAccent,
                        backgroundColor = R.color.white,
                        forwardArrowVisibility = View.VISIBLE
                    )
                }else{
                    setStagingButton(
                        visibility = View.INVISIBLE,
                        label = getString(R.string.submit),
                        textColor = R.color.white,
                        backgroundColor = R.color.colorAccent,
                        forwardArrowVisibility = View.GONE
                    )

                }
            } else {
                showFeedbackDoneButtons()
            }
        }else if(getCurrentPageIndex()==lastPageIndex){
            // Last answer page: previous is visible and next becomes Submit without an arrow.
            setMenuVisibility(true)
            toggleStagingLayout(true)
            setStagingButton(
                visibility = View.VISIBLE,
                label = getString(R.string.submit),
                textColor = R.color.white,
                backgroundColor = R.color.colorAccent,
                forwardArrowVisibility = View.GONE
            )

        }else if(lastPageIndex != null && getCurrentPageIndex()==lastPageIndex!!+1){
            // Page after the last answer page shows the finished state.
            showFeedbackDoneButtons()
        }
        else{
            // Any middle answer page gets both buttons and the Next label.
            setMenuVisibility(true)
            toggleStagingLayout(true)
            setStagingButton(
                visibility = View.VISIBLE,
                label = getString(R.string.next),
                textColor = R.color.colorAccent,
                backgroundColor = R.color.white,
                forwardArrowVisibility = View.VISIBLE
            )

        }
    }

    private fun toggleStagingLayout(visible: Boolean) {
        // The staging bar and the main button are never shown together. Showing checks the bar's
        // visibility and hiding checks the button's, so a repeated call changes nothing.
        if (visible && ll_appraisal_questionnaire_staging.visibility != View.VISIBLE) {
            ll_appraisal_questionnaire_staging.visibility = View.VISIBLE
            btn_appraisal_questionnaire_provide_feedback.visibility = View.GONE
        } else if (!visible && btn_appraisal_questionnaire_provide_feedback.visibility != View.VISIBLE) {
            ll_appraisal_questionnaire_staging.visibility = View.GONE
            btn_appraisal_questionnaire_provide_feedback.visibility = View.VISIBLE
        }
    }

    // Asks the current page's fragment whether it holds a goal.
    private fun isCurrentPageGoal() = (mAppraisalQuestionnairePagerAdapter.instantiateItem(vp_appraisal_questionnaire, getCurrentPageIndex()) as AppraisalQuestionnaireIntermediateFragment).isGoal()

    private fun isCurrentPageCompetency() = (mAppraisalQuestionnairePagerAdapter.instantiateItem(vp_appraisal_questionnaire, getCurrentPageIndex()) as AppraisalQuestionnaireIntermediateFragment).isCompetency()


    // Calls the superclass directly, which skips this class's unsaved-changes check and cannot
    // re-enter it.
    private fun finishAfterBack(){
        super.onBackPressed()
    }

    // The colour parameters are resource ids resolved through ContextCompat; the page counter text
    // is refreshed on every call.
    private fun setStagingButton(
        visibility: Int,
        label: String?,
        textColor: Int,
        backgroundColor: Int,
        forwardArrowVisibility: Int
    ) {
        container_appraisal_questionnaire_staging_previous.visibility = visibility
        img_next_appraisal_question.visibility = forwardArrowVisibility
        btn_appraisal_questionnaire_staging_next.text = label
        btn_appraisal_questionnaire_staging_next.setTextColor(ContextCompat.getColor(this, textColor))
        container_appraisal_questionnaire_staging_next.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
        tv_appraisal_questionnaire_staging.text = getPageCounterText()
    }

    private fun initViewModel() {
        // Scoped to this activity through the injected factory.
        mAppraisalQuestionnaireViewModel =
            ViewModelProvider(this, viewModelFactory).get(QuestionnaireViewModel::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate as initialPage.
        outState.putInt("pageNumber", getCurrentPageIndex())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to page 0 when there is no saved state or no saved key.
        initialPage = savedInstanceState?.getInt("pageNumber", 0) ?: 0
        // The layout must be set before any synthetic view reference. setupToolbar inflates the
        // menu before updateMenuForFeedback can look up its items, and the observer is registered
        // before updateSearchQuery starts the load.
        setContentView(R.layout.activity_appraisal_questionnaire)
        readTrackingIdFromIntent()

        setupToolbar()

        initViewModel()
        observeQuestionnaire()
        mAppraisalQuestionnaireViewModel.updateSearchQuery(trackingId)
        setupListeners()
    }

    // Flags unsaved changes; the response is only stored when shouldSave is set
    private fun saveCurrentPageResponse(response: Response?, shouldSave: Boolean = true) {
        // Maps the page index to a list index. Example with questionCount 3 and 2 goals: page 2 is
        // question 1, page 5 is goal 1 (5 - 3 - 1), and page 6 is competency 0 (6 - 3 - 2 - 1).
        if (isCurrentPageGoal()) {
            // Goals and questions compare whole responses, while competencies compare and store
            // only responseValue.
            if (responseObject?.goals?.get(getCurrentPageIndex() - questionCount - 1)?.response != response) {
                hasChanges = true
                if (shouldSave) {
                    responseObject?.goals?.get(getCurrentPageIndex() - questionCount - 1)?.response = response
                }
            }
        } else if (isCurrentPageCompetency()) {
            if (responseObject?.competencyResponseModels?.get(getCurrentPageIndex() - questionCount - (responseObject?.goals?.size
                    ?: 0) - 1)?.responseValue != response?.responseValue
            ) {
                hasChanges = true
                if (shouldSave) {
                    responseObject?.competencyResponseModels?.get(getCurrentPageIndex() - questionCount - (responseObject?.goals?.size
                        ?: 0) - 1)?.responseValue = response?.responseValue
                }
            }
        } else {
            if (responseObject?.questionnaire?.questions?.get(getCurrentPageIndex() - 1)?.response != response) {
                hasChanges = true
                if (shouldSave) {
                    responseObject?.questionnaire?.questions?.get(getCurrentPageIndex() - 1)?.response = response
                }
            }
        }
    }

}
