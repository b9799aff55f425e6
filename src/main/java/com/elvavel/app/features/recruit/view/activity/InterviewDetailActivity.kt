/*
 * Shows one applicant's details and the recruiter actions for the interview, screening or test
 * entry passed in the launching Intent. onCreate reads that entry, picks which detail request to
 * make from its interviewType, pairs it with the evaluation-history request, and observeDetails
 * binds the screen once at least one side reports status code 1000. Loaded data is kept in fields.
 * Click listeners, dialogs and the chat setup read those fields at the moment they run, so they
 * always see the latest load. Each failure path carries a tag naming the source to fetch again.
 * The screening and scoring flows end with finishWithResult, which returns a "selected" flag to
 * the caller.
 */
package com.elvavel.app.features.recruit.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.isNullOrEmpty
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment
import com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel
import com.elvavel.app.features.recruit.model.CandidateDetail.CandidateDetailResponse
import com.elvavel.app.features.recruit.model.CandidateDetail.CandidateDetailResponseObject
import com.elvavel.app.features.recruit.model.CandidateDetail.ScheduledRound
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.features.recruit.model.ScreeningAction.request.ScreeningActionRequest
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationHistory
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationHistoryResponse
import com.elvavel.app.features.recruit.view.dialogfragment.AssessmentScoreDialogFragment
import com.elvavel.app.features.recruit.view.dialogfragment.InterviewScoreDialogFragment
import com.elvavel.app.recruit.viewmodel.RecruitInterviewDetailViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils

import java.util.HashMap
import javax.inject.Inject

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import timber.log.Timber

/**
 * Reads its input from the "InterviewDetail" extra. Ends through finishWithResult when a screening
 * or score is submitted, or through normal back navigation.
 */
class InterviewDetailActivity : BaseActivity(TAG) {

    companion object {
        /**
         * Passed to the BaseActivity constructor and used as the tag in every logError and
         * logEvent call below.
         */
        private val TAG: String = InterviewDetailActivity::class.java.simpleName

    }

    /**
     * Both view models come from this factory in initViewModels, so it must be injected before
     * initViewModels runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Gives the endpoint that the resume URL and resume preview URL are resolved against before
     * the attachment viewer opens.
     */
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    @Inject
    lateinit var dataHolder: PreferenceStore<Any>

    /**
     * Assigned in initViewModels. Every detail, history and screening request goes through it, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mInterviewDetailViewModel: RecruitInterviewDetailViewModel

    /**
     * Rebuilt on each press of the screening dialog's positive button and then read by
     * submitScreening. onSnackbarRetry resends the last request built, with the same comment and
     * next state.
     */
    private lateinit var mScreeningActionRequest: ScreeningActionRequest


    /**
     * Holds the outcome of the last screening submission so onSnackbarRetry can repeat it. Because
     * the field is lateinit, a retry before any submission would throw.
     */
    private lateinit var mScreenedResult: String


    /**
     * Its interviewType decides which detail request is made, which click listeners are attached,
     * which buttons are shown and how the round line is built.
     */
    private var interviewResponse: InterviewResponse? = null
    /**
     * Set only in onCandidateLoaded and null until then. This is why the click handlers check it
     * before opening another screen.
     */
    private var candidateDetailResponse: CandidateDetailResponse? = null
    /**
     * Null until a load succeeds. While it is null, tapping the evaluation entry does nothing.
     */
    private var evaluationHistory: EvaluationHistory? = null

    /**
     * Kept so that submitScreening can dismiss a visible failure snackbar before it sends again.
     */
    private var snackbar: Snackbar? = null
    /**
     * candidateId, scheduleId, jobId and applicationId start from the Intent entry. scheduleId is
     * later replaced by the detail response's scheduleId when that value is not blank.
     */
    private var candidateId: String? = null
    private var scheduleId: String? = null
    private var jobId: String? = null
    private var applicationId: String? = null

    /**
     * Both LiveData fields are replaced by the retry handlers, and observeDetails zips them again
     * after each replacement.
     */
    private lateinit var mInterviewDetailLiveData: LiveData<Resource<CandidateDetailResponseObject>>
    private lateinit var mEvaluationHistoryLiveData: LiveData<Resource<EvaluationHistoryResponse>>

    private lateinit var mChathumChannelCreateFragmentViewModel: ChannelCreateViewModel

    // Read by ReviewersLoader and ReviewersObserver.
    internal fun getCandidateDetail() = candidateDetailResponse
    internal fun getApplicationId() = applicationId
    /**
     * Both view models are lateinit. Calling these getters before initViewModels has run throws.
     */
    internal fun getInterviewDetailViewModel() = mInterviewDetailViewModel
    internal fun getChathumViewModel() = mChathumChannelCreateFragmentViewModel

    /**
     * Lazy, so the preference object is read on the first canShowChat call and cached for the life
     * of the activity; later changes to the stored object are not seen. The cast is unchecked, so
     * the types of the stored keys and values are not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    private val entitlements: HashMap<String, Boolean>? by lazy {
        baseCustomPreference.getObject(
            "ENITLEMENT_ID",
            HashMap::class.java
        ) as HashMap<String, Boolean>?
    }

    /**
     * Used only by canShowChat. Either of its two hiring rights is enough to allow chat.
     */
    @Inject
    lateinit var accessRightHelper: AccessRightsChecker

    /**
     * A non-null roundType always wins over state, even when the type is unknown. For example,
     * roundType null with state "TEST_SENT" gives the TEST_SENT string, while roundType "XYZ"
     * gives "" even if a state is set.
     */
    private fun getRoundLabel(): String {
        if (candidateDetailResponse?.application?.roundType != null) {
            return when (candidateDetailResponse?.application?.roundType ?: return "") {
                "SCREENING_AWAITED" -> getString(R.string.screening)

                "ONLINE_TEST" -> getString(R.string.ONLINE_TEST)
                "ON_PREMISE_TEST" -> getString(R.string.ON_PREMISE_TEST)
                "F2F_INTERVIEW" -> getString(R.string.F2F_INTERVIEW)
                "TH_ATS_TELEPHONIC" -> getString(R.string.TH_ATS_TELEPHONIC)
                "TH_ATS_ONLINE" -> getString(R.string.TH_ATS_ONLINE)
                "TH_ATS_GROUP_INTERVIEW" -> getString(R.string.TH_ATS_GROUP_INTERVIEW)


                else -> ""
            }
        } else if (candidateDetailResponse?.application?.state != null) {
            // Only the two test states map to a label here; any other state yields "".
            return when (candidateDetailResponse?.application?.state ?: "") {
                "TEST_SENT" -> getString(R.string.TEST_SENT)
                "TEST_CLEARED" -> getString(R.string.TEST_CLEARED)

                else -> ""
            }
        }
        // With both roundType and state null the label is "", and bindRoundInfo then leaves out
        // the " - label" part.
        return ""
    }

    /**
     * Reads state and entitlements through canShowChat, so it must run after
     * candidateDetailResponse is stored. onCandidateLoaded calls it last for this reason.
     */
    private fun setupChatFragment() {
        if (canShowChat()) {
            // The frame is made visible before the fragment is created, so it stays visible even
            // when newInstance returns null.
            findViewById<FrameLayout>(R.id.frame_chat_open).visibility = View.VISIBLE

            // Uses the entity id of the first profileInfo entry. A null or empty list gives 0, and
            // 0 is then passed both to the fragment and to the listener.
            val candidateId = candidateDetailResponse?.attributes?.profileInfo?.getOrNull(0)?.entityId ?: 0
            val fragment = ChathumChannelCreateFragment.newInstance(candidateId, "APPLICANTS")

            if (fragment != null) {
                replaceFragment(
                    fragment,
                    R.id.frame_chat_open,
                    "ChathumChannelCreateFragment",
                    false
                )
            }

            // Called through the safe call, so no listener is set when newInstance returned null.
            // The listener is given this activity and the same candidate id as the fragment.
            fragment?.setNoArgumentEventListener(ReviewersLoader(this, candidateId))
        } else {
            // Hides the frame when chat is not allowed, including on a reload after which the
            // state has left the allowed range.
            findViewById<FrameLayout>(R.id.frame_chat_open).visibility = View.GONE
        }
    }

    /**
     * Each call zips the two current LiveData fields into a new source and observes it with this
     * activity as the lifecycle owner. The retry handlers depend on that, because they swap one
     * field and call this method again.
     */
    private fun observeDetails() {
        getHelper().zipLiveData(
            mInterviewDetailLiveData,
            mEvaluationHistoryLiveData
        ).observe(this) { pair ->
            findViewById<View>(R.id.progress_bar).visibility = View.GONE
            // Logs both status codes on every emission, together with the lifecycle state, whether
            // or not the request failed.
            logError(
                TAG,
                "statusCode: ${pair?.first?.data?.status?.code}",
                "GetCandidateInfo",
                lifecycle.currentState
            )
            logError(
                TAG,
                "statusCode: ${pair?.second?.data?.status?.code}",
                "GetEvaluationHistory",
                lifecycle.currentState
            )

            // The first branch runs only when the detail side has an error and the history side
            // has one too. The second branch binds the screen if either body has code 1000. For
            // example, if the detail request fails and history returns 1000, the screen binds from
            // history alone, and the check further below adds a snackbar tagged "candidateDetail".
            when {
                // Both requests failed
                pair?.first?.hasError() != false && pair.second.hasError() ->

                    showErrorLayout(
                        findViewById<View>(R.id.layout_empty_recruit_view),
                        tag = if (pair?.first?.hasError() == true) {
                            "candidateDetail"
                        } else {
                            "evaluationHistory"
                        }
                    )
                // This branch is also reached when only history succeeded. candidateDetailResponse
                // is then null, bindCandidateView returns early, and the round, link and chat
                // steps see null data.
                pair.first.data?.status?.code == 1000 || pair.second.data?.status?.code == 1000 -> {
                    onCandidateLoaded(pair)
                }
                else -> {
                    // In this branch neither code is 1000, so the message and retry tag come from
                    // the evaluation-history response.
                    val retryTag: String?
                    val message: String? = when {
                        pair.second.data?.status?.code == 1000 -> {
                            retryTag = "candidateDetail"
                            pair.first.data?.status?.desc
                        }
                        else -> {
                            retryTag = "evaluationHistory"
                            pair.second.data?.status?.desc
                        }
                    }
                    showErrorLayout(
                        findViewById<View>(R.id.layout_empty_recruit_view),
                        message,
                        isServerError = true,
                        tag = retryTag
                    )
                }
            }

            // Runs after the when above, so a partial failure shows the snackbar on top of
            // whatever the when displayed. The xor is true only when exactly one side has a
            // transport error, and the tag names the side that failed.
            if (pair?.first?.hasError()?.xor(pair.second.hasError()) == true) {
                makeSnackbar(
                    findViewById<RelativeLayout>(R.id.interview_detail_root),
                    duration = Snackbar.LENGTH_LONG,
                    tag = if (pair.first.hasError()) {
                        "candidateDetail"
                    } else {
                        "evaluationHistory"
                    }
                )
            } else {
                // Handles the case where neither side has a transport error but exactly one body
                // has code 1000. For example, detail 1000 with history returning another code
                // binds the screen, then shows the history desc with the tag "evaluationHistory".
                if ((pair.first.data?.status?.code == 1000) xor (pair.second.data?.status?.code == 1000)) {
                    makeSnackbar(
                        findViewById<RelativeLayout>(R.id.interview_detail_root),
                        if ((pair.second.data?.status?.code == 1000)) {
                            pair.first.data?.status?.desc
                        } else {
                            pair.second.data?.status?.desc
                        },
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = if ((pair.second.data?.status?.code == 1000)) {
                            "candidateDetail"
                        } else {
                            "evaluationHistory"
                        }
                    )
                }
            }
        }
    }

    /**
     * The field is stored before bindCandidateView because the button and resume helpers it calls
     * read candidateDetailResponse rather than their argument.
     */
    private fun onCandidateLoaded(it: Pair<Resource<CandidateDetailResponseObject?>, Resource<EvaluationHistoryResponse?>>) {
        // setupInterviewLink also reads this field, so it has to run after the assignment.
        candidateDetailResponse = it.first.data?.candidateDetailResponse
        bindCandidateView(it.first.data?.candidateDetailResponse)
        evaluationHistory = it.second.data?.evaluationHistory
        setupInterviewLink()
        // The Intent's scheduleId is kept when the response has none. The id chosen here is later
        // passed to both score dialogs and used by the detail retry.
        if (!candidateDetailResponse?.scheduleId.isNullOrBlank()) {
            scheduleId = candidateDetailResponse?.scheduleId
        }
        bindRoundInfo(
            candidateDetailResponse,
            candidateDetailResponse?.scheduledRound
        )
        // Runs last because canShowChat depends on the state that was just stored.
        setupChatFragment()
    }

    /**
     * Called once in onCreate, before any data arrives. Each handler reads the fields when it is
     * clicked, so it acts on whatever the latest load stored.
     */
    private fun setupClickListeners() {
        // btn_score opens the assessment dialog for "TEST_SENT" and the interview dialog for
        // "ACTIVE_INTERVIEW". Any other type leaves btn_score and the screening containers without
        // a listener.
        when (interviewResponse?.interviewType) {
            "TEST_SENT" -> {
                findViewById<TextView>(R.id.btn_score).setOnClickListener {
                    logEventWithExtras("recruit_action", "score_click", "Recruit")
                    showAssessmentDialog()
                }
            }
            "SCREENING_AWAITED" -> {
                findViewById<LinearLayout>(R.id.container_reject_candidate).setOnClickListener {
                    logEventWithExtras("recruit_action", "reject_screening", "Recruit")
                    buildScreeningDialog("REJECT")
                }
                findViewById<LinearLayout>(R.id.container_shortlist_candidate).setOnClickListener {
                    logEventWithExtras("recruit_action", "accept_screening", "Recruit")
                    buildScreeningDialog("SCREENED")
                }
            }
            "ACTIVE_INTERVIEW" -> {
                findViewById<TextView>(R.id.btn_score).setOnClickListener {
                    logEventWithExtras("recruit_action", "score_click", "Recruit")
                    showInterviewDialog()
                }
            }
        }
        findViewById<LinearLayout>(R.id.container_view_resume).setOnClickListener {
            logEventWithExtras("recruit_action", "view_resume", "Recruit")
            // Read at click time. A resume object without a URL still passes this check.
            val resume = candidateDetailResponse?.resume

            if (resume != null) {
                // The file name is the candidate name followed by the extension, with the resume
                // string in place of the name when the name is null. The extension falls back to
                // ".pdf" only when the URL itself is null.
                val candidateName = candidateDetailResponse?.name ?: getString(R.string.resume)
                val resumeUrl = resume.url ?: ""
                val extension = resume.url?.let { AttachmentUtils.getFileExtension(it) } ?: ".pdf"
                // Only the first preview URL is used, and "" stands in when the list is null or
                // empty.
                val previewUrl = candidateDetailResponse?.resumePreviewUrls?.getOrNull(0) ?: ""

                val downloadSettings = FileDowloadSettings(
                    resume.scanStatus,
                    resume.downloadSettings
                )

                // The download directory and path are filled into downloadSettings before the same
                // object goes to the viewer, which warns by scan status when it downloads.
                getHelper().prepareDownloadSettings(
                    "$candidateName$extension",
                    FileUtils.PickerMode.RESUME,
                    downloadSettings
                )

                // The same settings object that was filled just above is passed on here, so the
                // order of these two calls matters.
                AttachmentUtils.openAttachmentViewer(
                    this,
                    "$candidateName$extension",
                    extension,
                    Uri.parse(resumeUrl.resolveApiUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                    Uri.parse(previewUrl.resolveApiUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                    downloadSettings
                )
            } else {
                // Reached only when the resume object itself is null.
                Toast.makeText(
                    this,
                    getString(R.string.no_resume_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Passes the whole detail response under "content". putExtra only accepts it because the
        // type is Serializable or Parcelable, so a change to that model must keep it so.
        findViewById<TextView>(R.id.tvApplicantInfo).setOnClickListener {
            logEventWithExtras("recruit_action", "applicant_info_click", "Recruit")
            if (candidateDetailResponse != null) {
                val intent = Intent(this, ApplicantInfoDetailActivity::class.java)
                intent.putExtra(
                    "content",
                    candidateDetailResponse
                )
                startActivity(intent)
            }

        }

        // The next screen receives both the history and the original Intent entry, under "content"
        // and "InterviewDetail".
        findViewById<TextView>(R.id.tvEvaluation).setOnClickListener {
            logEventWithExtras("recruit_action", "evaluation_history_click", "Recruit")
            if (evaluationHistory != null) {
                val intent = Intent(this, EvaluationHistoryActivity::class.java)
                intent.putExtra("content", evaluationHistory)
                intent.putExtra("InterviewDetail", interviewResponse)

                startActivity(intent)
            }
        }
        // The notes screen gets only the application id. The check on candidateDetailResponse just
        // delays it until the first successful load.
        findViewById<TextView>(R.id.tvComment).setOnClickListener {
            logEventWithExtras("recruit_action", "recruit_notes_click", "Recruit")
            if (candidateDetailResponse != null) {
                startActivity(Intent(this, RecruitCommentActivity::class.java).apply {
                    putExtra("COMMENT_APPLICATION_ID", applicationId)
                })
            }
        }
    }

    /**
     * The navigation icon goes through onBackPressed, so the openHomeIfRoot step there also runs
     * for toolbar back.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.applicant_details)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Needs all three conditions at once: the chat entitlement, one of two manage rights, and a
     * state outside the five excluded ones. A null state is not in the list, so withInScope is
     * true. For example, state "SCREENED" with the entitlement and the hiring right returns true.
     */
    private fun canShowChat(): Boolean {
        val state = candidateDetailResponse?.application?.state

        val withInScope =
            !(state == "HIRED" || state == "REJECT" || state == "APPLIED" || state == "DROP_OUT" || state == "DRAFT")
        if (entitlements?.get("ENABLE_CHATHUM") == true &&
            (accessRightHelper.canManageCandidateDetailsAdmin() || accessRightHelper.canManageHiring()) &&
            withInScope
        ) {
            return true
        }
        return false
    }
    /**
     * The result is always RESULT_OK. Only the "selected" extra tells the caller the outcome, and
     * screening passes true only for a shortlist.
     */
    private fun finishWithResult(selected: Boolean) {
        val returnIntent = Intent()
        returnIntent.putExtra("selected", selected)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Loading is shown and the outcome is stored before the request so that a retry can repeat it.
     * Nothing is sent while applicationId is null.
     */
    private fun submitScreening(screenedResult: String) {
        showLoading()
        mScreenedResult = screenedResult
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        applicationId?.let {
            Timber.d("PostScreenedResult ${screenedResult}")
            // Each call observes a new LiveData. On code 1000 the activity finishes first and then
            // posts the screening refresh notification; finish() does not stop this method, so the
            // post still happens.
            mInterviewDetailViewModel.submitScreeningAction(applicationId.toString(), mScreeningActionRequest).observe(this) { data ->
                data?.takeIf { !it.isError }?.also {
                    val response = it.data
                    if (response?.status?.code == 1000) {
                        finishWithResult(screenedResult == "SCREENED")
                        globalNotificationServer.postNotification(
                            "GLOBAL_SCREENING_MODULE",
                            "GLOBAL_SCREENING_LIST_WORKFLOW",
                            null, null,
                            "GLOBAL_NOTIFICATION_REFRESH"
                        )
                    } else {
                        val desc = it.data?.status?.desc
                        snackbar = makeSnackbar(
                            findViewById<ScrollView>(R.id.container_interview_detail),
                            desc,
                            isServerError = true
                        )
                    }
                }?: run {
                    snackbar = makeSnackbar(findViewById<ScrollView>(R.id.container_interview_detail))
                }
                // Runs on every emission of this LiveData, whether the branch above succeeded or
                // failed.
                hideLoading()
            }
        }
    }

    /**
     * Only "SCREENED" and "REJECT" give a title and a request. Any other state builds a dialog
     * whose positive button sends nothing. The dialog cannot be cancelled, so only the two buttons
     * close it.
     */
    private fun buildScreeningDialog(state: String) {
        val title = when (state) {
            "SCREENED" -> getString(R.string.shortlist)
            "REJECT" -> getString(R.string.reject)

            else -> ""
        }
        val dialog = MaterialDialog(this).apply {
            customView(
                R.layout.layout_edittext_dialog,
                scrollable = true
            )
            cancelable(false)
            positiveButton(text = title) {
                // A new request is created on each press, so the comment and state of an earlier
                // attempt are not carried over.
                mScreeningActionRequest = ScreeningActionRequest()
                // The comment is the trimmed text of et_comment from the dialog's custom layout.
                mScreeningActionRequest.comment =
                    it.getCustomView()?.findViewById<EditText>(R.id.et_comment)?.text?.trim()
                        .toString()
                if (state == "SCREENED") {

                    mScreeningActionRequest.nextState = "SCREENED"
                    submitScreening("SCREENED")
                } else if (state == "REJECT") {

                    mScreeningActionRequest.nextState = "REJECT"
                    submitScreening("REJECT")
                }
                // Dismissed after submitScreening has started, so the loading state and the
                // request are already under way.
                it.dismiss()
            }
            negativeButton(res = R.string.cancel) { it.dismiss() }
        }

        // Fills the dialog heading with a state-specific string formatted with the candidate name.
        // This happens after apply, because the custom view exists only once customView has run.
        if (state == "SCREENED" || state == "REJECT") {
            val tvcomment = dialog.getCustomView()?.findViewById<TextView>(R.id.tv_comment)
            tvcomment?.text = getString(
                if (state == "SCREENED") R.string.screen_accept_title else R.string.screen_reject_title, candidateDetailResponse?.name
            )
        }

        dialog.show()
    }

    /**
     * Refetches only the source named by the tag and keeps the other LiveData, then re-observes
     * the pair. The same interview types as the first load refetch the schedule-scoped detail.
     */
    override fun onEmptyRetryWithTag(tag: String?) {
        // Shown before the refetch and hidden again by the observer in observeDetails.
        findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        logEvent(TAG, "RetryButtonClick", tag.toString())
        // A null or unknown tag swaps no source, but the current pair is still observed again.
        when (tag) {

            "candidateDetail" -> {
                // Uses the same rule as onCreate: the three interview types fetch the
                // schedule-scoped detail, and all others fetch by application id only.
                mInterviewDetailLiveData =
                    if (interviewResponse?.interviewType == "ACTIVE_INTERVIEW" || interviewResponse?.interviewType == "TEST_CLEARED" || interviewResponse?.interviewType == "TEST_SENT") {
                        mInterviewDetailViewModel.getInterviewDetail(
                            applicationId.toString(), scheduleId.toString()
                        )
                    } else {
                        mInterviewDetailViewModel.getCandidateDetail(applicationId.toString())
                    }
            }
            "evaluationHistory" -> {
                mEvaluationHistoryLiveData =
                    mInterviewDetailViewModel.getEvaluationHistory(applicationId.toString())
            }
        }
        observeDetails()
    }

    /**
     * Resends mScreeningActionRequest as last built, with the stored outcome, so the comment stays
     * the same.
     */
    override fun onSnackbarRetry() {
        submitScreening(mScreenedResult)
    }

    /**
     * Follows the same steps as onEmptyRetryWithTag. Both must use the same request rule as
     * onCreate.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        logEvent(TAG, "RetryButtonClick", tag.toString())
        when (tag) {

            "candidateDetail" -> {
                mInterviewDetailLiveData =
                    if (interviewResponse?.interviewType == "ACTIVE_INTERVIEW" || interviewResponse?.interviewType == "TEST_CLEARED" || interviewResponse?.interviewType == "TEST_SENT") {
                        mInterviewDetailViewModel.getInterviewDetail(
                            applicationId.toString(), scheduleId.toString()
                        )
                    } else {
                        mInterviewDetailViewModel.getCandidateDetail(applicationId.toString())
                    }
            }
            "evaluationHistory" -> {
                mEvaluationHistoryLiveData =
                    mInterviewDetailViewModel.getEvaluationHistory(applicationId.toString())
            }
        }
        observeDetails()

    }

    private fun bindCandidateView(candidate: CandidateDetailResponse?) {
        // A null candidate leaves every view as it is, including the progress bar.
        candidate ?: return

        // Shows the content and action buttons and hides the progress bar, since the data is now
        // in place.
        findViewById<ScrollView>(R.id.container_interview_detail).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.container_action_btns).visibility = View.VISIBLE
        findViewById<View>(R.id.progress_bar).visibility = View.GONE

        findViewById<TextView>(R.id.tv_candidate_name).text = candidate.name

        // An application code of "NONE" hides the applied-for line entirely, with no click target.
        if (candidate.application?.code == "NONE") {
            findViewById<TextView>(R.id.tv_applied_for).visibility = View.GONE
        } else {
            // Assumes the applied_for string begins with the applied_for_tag text. If the tag were
            // 12 characters long, 0 to 12 would be hint-colored, 12 to the end accent-colored, and
            // the underline would start at 13, skipping one separator character.
            val appliedForText = getString(R.string.applied_for, candidate.application?.name)
            val spannable = SpannableString(appliedForText)
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.colorHint
                    )
                ), 0, getString(R.string.applied_for_tag).length, SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
                getString(R.string.applied_for_tag).length,
                appliedForText.length, SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                UnderlineSpan(),
                getString(R.string.applied_for_tag).length + 1,
                appliedForText.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )

            findViewById<TextView>(R.id.tv_applied_for).text = spannable

            // Attached only on the non-"NONE" path. It receives the candidate and this activity.
            findViewById<TextView>(R.id.tv_applied_for).setOnClickListener(
                JobDetailClickListener(
                    candidate,
                    this
                )
            )
        }

        // Scores are shown as Double strings, so a score of 7 shows as "7.0". A null score shows
        // the long dash.
        val consolidatedScore = candidate.application?.consolidatedScore

        if (consolidatedScore != null) {
            findViewById<TextView>(R.id.tv_candidate_score).text =
                getString(R.string.selection_probability_score, consolidatedScore.toDouble().toString())
        } else {
            findViewById<TextView>(R.id.tv_candidate_score).text =
                getString(R.string.long_dash)
        }
        // Update score fields
        val testScore = candidate.application?.testScore
        if (testScore != null) {
            findViewById<TextView>(R.id.tv_test_score).text = testScore.toDouble().toString()
        } else {
            findViewById<TextView>(R.id.tv_test_score).text = getString(R.string.long_dash)
        }
        val interviewScore = candidate.application?.interviewScore
        if (interviewScore != null) {
            findViewById<TextView>(R.id.tv_interview_score).text = interviewScore.toDouble().toString()
        } else {
            findViewById<TextView>(R.id.tv_interview_score).text = getString(R.string.long_dash)
        }

        // The !! below cannot fail here, because onHold can only be true through a non-null
        // application.
        if (candidate.application?.onHold == true) {
            findViewById<TextView>(R.id.tv_on_hold).visibility = View.VISIBLE
            // A missing hold date becomes 0L and is still passed to the date formatter.
            val dateTimeMillis = candidate.application!!.onHoldDate ?: 0L

            val onHoldBy: AssigneeResponseListItem? = candidate.application!!.onHoldBy

            val text = getString(
                R.string.recruit_on_hold_by,
                onHoldBy?.name,
                getHelper().formatDateTime(dateTimeMillis)
            )

            // FROM_HTML_MODE_LEGACY exists from API 24, so older devices use the one-argument
            // fromHtml. The formatted string is parsed as HTML either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.tv_on_hold).setText(
                    Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY),
                    TextView.BufferType.SPANNABLE
                )
            } else {
                findViewById<TextView>(R.id.tv_on_hold).setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE)
            }
        }

        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        if (!candidate.phone.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_telephone_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_phone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_telephone_number).text = candidate.phone.toString()

            findViewById<TextView>(R.id.tv_telephone_number).setOnClickListener {
                logEventWithExtras("recruit_action", "call_click", "Recruit")
                val phone = candidate.phone
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:$phone")
                }
                startActivity(intent)
            }
        }

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        if (!candidate.email.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_interview_detail_email).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_interview_detail_email).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_interview_detail_email).text = candidate.email
            findViewById<TextView>(R.id.tv_interview_detail_email).setOnClickListener {
                logEventWithExtras("recruit_action", "email_click", "Recruit")
                val email = candidate.email
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:$email")
                }
                startActivity(intent)
            }
        }
        // The click passes the displayed text, which has already gone through stripUrlPrefix, not
        // the original URL.
        if (!candidate.linkedInUrl.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_interview_detail_linkedin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_interview_detail_linkedin).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_interview_detail_linkedin).text = getHelper().stripUrlPrefix(candidate.linkedInUrl)

            findViewById<TextView>(R.id.tv_interview_detail_linkedin).setOnClickListener {
                logEventWithExtras("recruit_action", "linkedin_click", "Recruit")
                getHelper().openLinkedInProfile(this, findViewById<TextView>(R.id.tv_interview_detail_linkedin).text.toString())
            }
        }


        val currentEmployer = candidate.currentEmployer
        // A non-null employer is shown even when it is an empty string.
        if (currentEmployer != null) {
            findViewById<TextView>(R.id.tv_current_employer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_current_employer_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_current_employer).text = currentEmployer
        }


        // Only the first experience entry is shown. A missing years or months value counts as 0,
        // and each plural form is chosen by its own count, for example 3 years and 1 month.
        if (!candidate.experience.isNullOrEmpty()) {

            findViewById<TextView>(R.id.tv_experience_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_experience).visibility = View.VISIBLE
            val years = candidate.experience?.get(0)?.companyExperienceInYears ?: 0
            val months = candidate.experience?.get(0)?.companyExperienceInMonths ?: 0

            val yearStr =
                resources.getQuantityString(R.plurals.count_years, years, years)

            val monthStr =
                resources.getQuantityString(R.plurals.count_months, months, months)

            val experienceText = getString(R.string.experience, yearStr, monthStr)
            findViewById<TextView>(R.id.tv_experience).text = experienceText
        }

        val referralUser = candidate.application?.referralUser
        // The name, title and profile image are shown together whenever a referral user exists.
        if (referralUser != null) {
            findViewById<TextView>(R.id.tv_referred_by).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_referred_by_title).visibility = View.VISIBLE

            findViewById<ProfileImageView>(R.id.fl_referred_by_user_profile).visibility = View.VISIBLE


            findViewById<TextView>(R.id.tv_referred_by).text =
                referralUser.name
            findViewById<ProfileImageView>(R.id.fl_referred_by_user_profile).bindUserProfile(
                referralUser.profileImg,
                referralUser.name, getHelper()
            )
        }


        val referredId = candidate.application?.referralUser?.userId
        // `this` is never null, so the quick-profile links depend only on the referral user's id
        // being present.
        letIfBothNotNull(referredId, this) { id, context ->
            findViewById<ProfileImageView>(R.id.fl_referred_by_user_profile).setQuickProfileIdForImage(id, context)
            findViewById<TextView>(R.id.tv_referred_by).setQuickProfileIdForText(id, context)
        }
        // Buttons are shown only for these three types. Any other type leaves btn_score and the
        // screening containers as the layout set them.
        when (interviewResponse?.interviewType) {
            "ACTIVE_INTERVIEW" -> showScoreButton()
            "SCREENING_AWAITED" -> setupScreeningButtons()
            "TEST_SENT" -> showTestScoreButton()
        }
        setupResumeVisibility()
    }


    /**
     * Shows btn_score only when the response flag is exactly true; a null flag hides it.
     */
    private fun showScoreButton() {
        if (candidateDetailResponse?.showScoreButton == true) {
            findViewById<TextView>(R.id.btn_score).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.btn_score).visibility = View.GONE
        }
    }


    /**
     * The round line depends on interviewType, while the label text depends on the loaded
     * application. A type with no branch here leaves the round and date views as they are.
     */
    private fun bindRoundInfo(
        candidate: CandidateDetailResponse?,
        latestRound: ScheduledRound?,
    ) {
        when (interviewResponse?.interviewType) {
            "SCREENING_AWAITED" -> {
                findViewById<TextView>(R.id.tv_interview_date).visibility = View.GONE
                findViewById<TextView>(R.id.tv_round_info).text =
                    getString(R.string.screening)
                findViewById<TextView>(R.id.tv_date_title).visibility = View.GONE
            }
            "SCREENED" -> {
                findViewById<TextView>(R.id.tv_interview_date).visibility = View.GONE
                findViewById<TextView>(R.id.tv_round_info).text =
                    getRoundStateText()
                findViewById<TextView>(R.id.tv_date_title).visibility = View.GONE
            }
            "ACTIVE_INTERVIEW" -> {
                // A round number of 0 means "no round number", and the "Application Round N" part
                // is left out.
                val roundNumber = candidate?.application?.roundNumber ?: 0L
                val roundType = getRoundLabel()

                val builder = SpannableStringBuilder()

                if (roundNumber != 0L) {
                    val applicationText = getString(R.string.application)
                    builder.append(applicationText)
                    // The builder is still empty at this point, so the hint span covers exactly
                    // the application text from index 0.
                    builder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorHint)),
                        0,
                        applicationText.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    builder.append(" ")
                    builder.append(getString(R.string.round_info, roundNumber))
                }

                // The separator is added only when both parts exist. Round 2 with label L gives
                // "Application", a space, the round_info text for 2, then " - L".
                if (roundNumber != 0L && roundType.isNotBlank()) {
                    builder.append(" ")
                    builder.append("-")
                    builder.append(" ")
                }

                if (roundType.isNotBlank()) {
                    builder.append(roundType)
                }

                // With neither a number nor a label the line is hidden rather than shown blank.
                if (roundNumber == 0L && roundType.isBlank()) {
                    findViewById<TextView>(R.id.tv_round_info).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_round_info).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_round_info).text = builder
                }
                
                bindInterviewDate(candidate, latestRound, isTestSent = false)
            }
            "SCORED_INTERVIEW" -> {
                // Scored interviews show the state text in place of the round line.
                bindInterviewDate(candidate, latestRound, isTestSent = false)
                findViewById<TextView>(R.id.tv_round_info).text =
                    getRoundStateText()
            }
            "TEST_SENT", "TEST_CLEARED" -> {
                bindInterviewDate(candidate, latestRound, isTestSent = true)
                findViewById<TextView>(R.id.tv_round_info).text =
                    getRoundStateText()

            }
        }

    }

    /**
     * The title comes from the test name for tests and from the round number for interviews. The
     * date line shows the start as date and time and the end as time only. Start and end give
     * "start - end"; an end without a start shows nothing.
     */
    private fun bindInterviewDate(
        candidate: CandidateDetailResponse?,
        latestRound: ScheduledRound?,
        isTestSent: Boolean
    ) {
        if (isTestSent) {
            val testName = candidate?.testScheduleMetaData?.name
            if (testName != null) {
                findViewById<TextView>(R.id.tv_date_title).text = getString(R.string.test_datetime, testName)
            }
        } else {
            // The round value is converted to Long for the interview_datetime format argument.
            latestRound?.round?.let {
                findViewById<TextView>(R.id.tv_date_title).text =
                    getString(R.string.interview_datetime, it.toLong())
            }

        }
        val end = latestRound?.end?.let { getHelper().getTimeFormat().format(it.toLong()) }
        val start = latestRound?.start?.let { getHelper().formatDateTime(it.toLong()) }

        val combined = SpannableStringBuilder()
        if (start != null) {
            combined.append(start)
            if (end != null) {
                combined.append(" ")
                combined.append("-")
                combined.append(" ")
                combined.append(end)
            }

            findViewById<TextView>(R.id.tv_interview_date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_date_title).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_interview_date).text = combined.toString()
        } else {
            findViewById<TextView>(R.id.tv_interview_date).visibility = View.GONE
            findViewById<TextView>(R.id.tv_date_title).visibility = View.GONE
        }
    }

    /**
     * "SCREENED" hides both screening actions and "SCREENING_AWAITED" shows them. Any other state
     * leaves them as the layout set them.
     */
    private fun setupScreeningButtons() {
        if (candidateDetailResponse?.application?.state == "SCREENED") {

            findViewById<LinearLayout>(R.id.container_shortlist_candidate).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.container_reject_candidate).visibility =
                View.GONE
        } else if (candidateDetailResponse?.application?.state == "SCREENING_AWAITED") {
            findViewById<LinearLayout>(R.id.container_shortlist_candidate).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.container_reject_candidate).visibility =
                View.VISIBLE
        }
    }

    /**
     * Same rule as showScoreButton, but driven by the test-score flag.
     */
    private fun showTestScoreButton() {
        if (candidateDetailResponse?.showTestScoreButton == true) {
            findViewById<TextView>(R.id.btn_score).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.btn_score).visibility = View.GONE
        }
    }


    private fun setupResumeVisibility() {
        val resume = candidateDetailResponse?.resume

        // Hides the resume entry when the resume object exists but has no URL.
        if (resume != null && resume.url != null) {
            findViewById<LinearLayout>(R.id.container_view_resume).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.container_view_resume).visibility = View.GONE


        }
    }


    /**
     * Selecting in the assessment dialog finishes this activity with that result. The same lambda
     * must be set again in onRestoreInstanceState.
     */
    private fun showAssessmentDialog() {
        val dialog = AssessmentScoreDialogFragment.newInstance(
            candidateDetailResponse?.name,
            applicationId,
            scheduleId,
            candidateDetailResponse?.testScheduleMetaData
        )

        dialog.setSendBoolParamListener { selected ->
            finishWithResult(selected)
        }

        dialog.show(supportFragmentManager, "AssessmentScoreDialogFragment")
    }

    private fun showInterviewDialog() {
        // Takes the candidate and job ids from the Intent and the scheduleId that the last load
        // may have replaced.
        val dialog = InterviewScoreDialogFragment.newInstance(
            candidateDetailResponse?.name,
            candidateId,
            jobId,
            applicationId,
            scheduleId
        )

        // A method reference is used so that onRestoreInstanceState can attach the same handler to
        // a restored dialog.
        dialog.setBoolParamListener(::onInterviewScored)

        dialog.show(supportFragmentManager, "InterviewScoreDialogFragment")
    }

    /**
     * Posts the interview-list refresh notification and then finishes with the dialog's result.
     */
    private fun onInterviewScored(selected: Boolean) {
        globalNotificationServer.postNotification(
            "GLOBAL_INTERVIEW_MODULE",
            "GLOBAL_INTERVIEW_LIST_WORKFLOW",
            null, null,
            "GLOBAL_NOTIFICATION_REFRESH"
        )
        finishWithResult(selected)
    }


    /**
     * Maps every known application state to its label. Null or unknown states give the long dash.
     */
    private fun getRoundStateText(): String {
        if (candidateDetailResponse?.application?.state != null) {
            return when (candidateDetailResponse?.application?.state ?: return getString(R.string.long_dash)) {
                "TEST_SENT" -> getString(R.string.TEST_SENT)
                "TEST_CLEARED" -> getString(R.string.TEST_CLEARED)
                "OFFERED" -> getString(R.string.OFFERED)
                "OFFER_ACCEPTED" -> getString(R.string.OFFER_ACCEPTED)
                "APPLIED" -> getString(R.string.APPLIED)
                "SCREENING_AWAITED" -> getString(R.string.SCREENING_AWAITED)
                "SCREENED" -> getString(R.string.screened)
                "ACTIVE_INTERVIEW" -> getString(R.string.ACTIVE_INTERVIEW)

                "DROP_OUT" -> getString(R.string.DROP_OUT)
                "DRAFT" -> getString(R.string.draft)
                "HIRED" -> getString(R.string.HIRED)
                "REJECT" -> getString(R.string.reject)

                else -> getString(R.string.long_dash)
            }
        }
        return getString(R.string.long_dash)
    }

    /**
     * The interview link takes priority over the test link. When both are null, the link views are
     * left as the layout set them.
     */
    private fun setupInterviewLink() {
        var linkValue =
            candidateDetailResponse?.scheduledRound?.interviewLink
        if (linkValue == null) {
            linkValue = candidateDetailResponse?.scheduledRound?.testLink
        }
        linkValue?.let { bindInterviewLink(it) }
    }

    private fun bindInterviewLink(linkText: String) {

        findViewById<TextView>(R.id.tv_interview_detail_interviewLink).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_interview_detail_interviewLink).visibility = View.VISIBLE

        // Like the LinkedIn row, the click passes the stripped display text to
        // openLinkedInProfile.
        findViewById<TextView>(R.id.tv_interview_detail_interviewLink).text = getHelper().stripUrlPrefix(linkText)

        findViewById<TextView>(R.id.tv_interview_detail_interviewLink).setOnClickListener {
            logEventWithExtras("recruit_action", "interviewLink_click", "Recruit")
            getHelper().openLinkedInProfile(this, findViewById<TextView>(R.id.tv_interview_detail_interviewLink).text.toString())
        }
    }

    /**
     * super runs first, so openHomeIfRoot runs after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * A missing extra leaves interviewResponse null, and all four ids are then null too. An extra
     * of another type fails the cast.
     */
    private fun readIntentExtras() {
        interviewResponse =
            intent?.extras?.get("InterviewDetail") as InterviewResponse?
        intent?.extras?.getBoolean("IS_FROM_NOTIFICATION_FLOW", false)


        candidateId = interviewResponse?.candidateInfo?.id
        scheduleId = interviewResponse?.scheduleId
        jobId = interviewResponse?.jobInfo?.id
        applicationId = interviewResponse?.applicationInfo?.id

        interviewResponse?.startTime
        interviewResponse?.endTime
    }

    /**
     * Both view models come from this activity's ViewModelProvider, so each keeps one instance
     * across configuration changes.
     */
    private fun initViewModels() {
        mInterviewDetailViewModel = ViewModelProvider(this, viewModelFactory)
            .get(RecruitInterviewDetailViewModel::class.java)
        mChathumChannelCreateFragmentViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ChannelCreateViewModel::class.java)
    }

    /**
     * The layout must be set before any findViewById. The extras must be read before the request
     * is chosen, and the view models must exist before any request is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithLayout(R.layout.interview_detail_layout)
        setupToolbar()
        readIntentExtras()
        initViewModels()

        // These three types need the schedule-scoped detail; every other type loads by application
        // id only.
        if (interviewResponse?.interviewType == "ACTIVE_INTERVIEW" || (interviewResponse?.interviewType == "TEST_CLEARED" || (interviewResponse?.interviewType == "TEST_SENT"))) {
            mInterviewDetailLiveData = mInterviewDetailViewModel
                .getInterviewDetail(applicationId.toString(), scheduleId.toString())
        } else {
            mInterviewDetailLiveData =
                mInterviewDetailViewModel.getCandidateDetail(applicationId.toString())
        }

        // History is always loaded by application id, whatever the interview type.
        mEvaluationHistoryLiveData =
            mInterviewDetailViewModel.getEvaluationHistory(applicationId.toString())

        observeDetails()
        setupClickListeners()
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState != null) {
            // After recreation the FragmentManager restores the dialog but not the lambda set on
            // it, so the listeners are attached again here, matching the ones set when the
            // dialogs were first shown.
            val frag =
                supportFragmentManager.findFragmentByTag("InterviewScoreDialogFragment") as? InterviewScoreDialogFragment
            frag?.setBoolParamListener(::onInterviewScored)
            val assessmentFrag =
                supportFragmentManager.findFragmentByTag("AssessmentScoreDialogFragment") as? AssessmentScoreDialogFragment
            assessmentFrag?.setSendBoolParamListener { selected ->
                finishWithResult(selected)
            }
        }
    }

    override fun getScreenName(): String {
        return "Recruit Interview Detail"
    }

}
