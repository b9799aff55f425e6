/*
 * Displays the details of one job, identified by the "Id" string extra of the launching intent,
 * fetched through JobDetailViewModel and bound into the activity_job_details layout. onCreate
 * reads the id, sets up the toolbar and a swipe-to-refresh that stays disabled until the first
 * successful load, obtains the view model and then starts the request. Each response hides the
 * progress and refresh indicators, then either binds the data or reports an error. The requestType
 * field is shared between the refresh listener and the response observer. It decides whether an
 * error shows the full empty layout, on the first load, or a retry snackbar, after a pull to
 * refresh. Binding also starts a second request that turns the job function id into its name, and
 * the action button opens a referral dialog for the loaded job.
 */
package com.elvavel.app.features.jobs.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ChipGroupView
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.jobs.model.jobdetail.EvaluationParamsItem
import com.elvavel.app.features.jobs.model.jobdetail.JobDetailResponse
import com.elvavel.app.features.jobs.model.jobdetail.JobDetailResponseObject
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponse
import com.elvavel.app.features.jobs.model.joblist.JobListContentItem
import com.elvavel.app.jobs.viewmodel.JobDetailViewModel
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject
import timber.log.Timber

/**
 * viewModelFactory must be injected before onCreate reaches initViewModel, because reading a
 * lateinit property before it is assigned throws.
 */
class JobDetailActivity : BaseActivity(TAG) {
    companion object {
        private val TAG = JobDetailActivity::class.java.simpleName
    }

    private lateinit var mJobDetailViewModel: JobDetailViewModel
    private var snackbar: Snackbar? = null
    /**
     * Stays null when the intent carries no "Id" extra, and loadJobDetail then makes no request.
     */
    private var jobId: String? = null
    /**
     * Null until a successful response; read by bindJobDetails and by showReferralDialog.
     */
    private var jobDetail: JobDetailResponseObject? = null
    private var jobListItem: JobListContentItem? = null
    /**
     * Starts as "GetInitialData" and only the refresh listener changes it, to "SwipeToRefresh".
     * Nothing here sets it back, so after one pull every later failure, including one after an
     * empty-layout retry, is reported by snackbar.
     */
    private var requestType = "GetInitialData"

    /**
     * Rebuilt by each bindSkillChips and bindEvaluationParams call, so after a full bind it holds
     * only the chips of the last list built.
     */
    lateinit var mTagsList: List<ChipItem>

    override fun getScreenName(): String = "Job Detail"

    override fun onEmptyRetry() {
        super.onEmptyRetry()
        // The full-screen progress bar is shown again because the observer hides it on every
        // response.
        findViewById<View>(R.id.pbJobDetail).visibility = View.VISIBLE
        loadJobDetail()
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        super.onSnackbarRetryWithTag(tag)
        // This retry path shows the swipe indicator instead, which the observer also clears on
        // every response.
        findViewById<SwipeRefreshLayout>(R.id.storJobDetail).isRefreshing = true
        loadJobDetail()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentWithLayout(R.layout.activity_job_details)
        readJobIdFromIntent()
        setupToolbar()
        setupSwipeRefresh()
        initViewModel()
        // Must follow initViewModel, which assigns the lateinit mJobDetailViewModel that
        // loadJobDetail reads, and readJobIdFromIntent, which supplies jobId.
        loadJobDetail()
        setupReferButton()
        val stickyNotesFab = findViewById<ExpendableFabView>(R.id.stickyNotesFab)
        attachExpendableFab(stickyNotesFab)
    }

    /**
     * Consumed only by initViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedState : PreferenceStore<Any>

    /**
     * From passed intent, reads the Id.
     * If Id is available, then stores it.
     * Otherwise closes the activity.
     */
    private fun readJobIdFromIntent() {
        val intent: Intent? = this.intent
        if (intent != null) {
            val Id: String? = intent.getStringExtra("Id")
            if (Id != null) {
                jobId = Id
            }
        }
        if (jobId == null) {
            Timber.d("$TAG received null Id : so finishing activity")
            // onBackPressed does not stop onCreate, so the remaining setup still runs. The null
            // check in loadJobDetail is what keeps a request from being made without an id.
            onBackPressed()
        }
    }

    /**
     * Call Initial API to retrieve the data list if & only if the ID is available also.
     */
    private fun loadJobDetail() {
        // Dismisses a previous retry snackbar so an old error does not stay visible while the new
        // request runs.
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        // Each call observes a new LiveData from getJobDetail with this activity as the lifecycle
        // owner.
        if (jobId != null) mJobDetailViewModel.getJobDetail(jobId!!)
            .observe(this,
                object : Observer<Resource<JobDetailResponse?>?> {
                    override fun onChanged(apiResponse: Resource<JobDetailResponse?>?) {
                        // Both loading indicators are cleared before the outcome is checked, so
                        // neither one outlives a response, whether it succeeded or failed.
                        findViewById<View>(R.id.pbJobDetail).visibility = View.GONE
                        if (findViewById<SwipeRefreshLayout>(R.id.storJobDetail).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.storJobDetail).isRefreshing =
                            false
                        UiExtensions.logDebug(TAG, "GET DETAIL", "statusCode: " + apiResponse?.data?.status?.code + " " + requestType, lifecycle.currentState)

                        // A null Resource and one flagged isError are treated alike. On the first
                        // load the empty layout is shown; otherwise a snackbar tagged "fetchList"
                        // is shown.
                        if (apiResponse == null || apiResponse.isError) {
                            if (requestType == "GetInitialData") {
                                showErrorLayout(
                                    findViewById(R.id.layoutEmptyJobDetailView)
                                )
                            } else {
                                snackbar = makeSnackbar(
                                    findViewById(R.id.storJobDetail),
                                    tag = "fetchList"
                                )
                            }
                            return
                        }
                        // Only status code 1000 reaches binding. Any other code is shown with its
                        // desc; on a refresh a null desc falls back to the something_went_wrong
                        // string.
                        if (apiResponse.data?.status?.code == 1000) {
                            // everything is fine
                            if (requestType == "GetInitialData") findViewById<SwipeRefreshLayout>(
                                    R.id.storJobDetail
                            ).isEnabled = true
                            findViewById<ScrollView>(R.id.svRootJobDetail).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.jobDetailsContainerActionBtns).visibility = View.VISIBLE
                            // responseObject can still be null here. bindJobDetails then leaves
                            // the simple text fields untouched and shows the empty placeholders
                            // for skills, recruiter and team.
                            jobDetail = apiResponse.data?.responseObject
                            bindJobDetails()
                        } else {
                            // show the error layout on first load, a snackbar otherwise.
                            if (requestType == "GetInitialData") {
                                showErrorLayout(
                                    findViewById(R.id.layoutEmptyJobDetailView),
                                        message = apiResponse.data?.status?.desc,
                                        isServerError = true
                                )
                            } else {
                                snackbar =
                                    makeSnackbar(
                                            findViewById(R.id.storJobDetail),
                                            apiResponse.data?.status?.desc
                                                ?: getString(R.string.something_went_wrong),
                                            isServerError = true,
                                            tag = "fetchList"
                                    )
                            }
                        }
                    }
                })
    }

    private fun setupSwipeRefresh() {
        // Kept disabled until the first successful response enables it.
        findViewById<SwipeRefreshLayout>(R.id.storJobDetail).isEnabled = false
        findViewById<SwipeRefreshLayout>(R.id.storJobDetail).setColorSchemeResources(
            R.color.colorAccent
        )
        findViewById<SwipeRefreshLayout>(R.id.storJobDetail).setOnRefreshListener {
            // Sends this and later errors to a snackbar, and hides the empty layout since errors
            // no longer go there.
            requestType = "SwipeToRefresh"
            findViewById<View>(R.id.layoutEmptyJobDetailView).visibility = View.GONE
            loadJobDetail()
        }

    }

    private fun setupReferButton() {
        // The whole button container is the click target, and the click logs an event before
        // opening the dialog.
        findViewById<LinearLayout>(R.id.jobDetailsContainerActionBtns).setOnClickListener {
            logEventWithExtras("jobs_action", "refer_someone", "Jobs")
            showReferralDialog()
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        with(toolbar) {
            title = getString(R.string.title_job_detail)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Failures are only logged, so the function field keeps whatever text it already had. On
     * success only the name of the first item in responseObject is shown.
     */
    private fun loadJobFunction(functionId: Long) {

        mJobDetailViewModel.getJobFunction(functionId.toLong()).observe(
                this,
                object : Observer<Resource<JobFunctionResponse?>?> {
                    override fun onChanged(
                            apiResponse: Resource<JobFunctionResponse?>?
                    ) {
                        if (apiResponse == null || apiResponse.isError) {
                            UiExtensions.logError(
                                    TAG,
                                    apiResponse?.data?.status?.desc
                            )
                            return
                        }
                        if (apiResponse.data?.status?.code == 1000) {
                            if (!UiExtensions.isNullOrEmpty(apiResponse.data?.responseObject)) {
                                apiResponse.data?.responseObject?.get(0)?.name?.let {jobFunctionName ->
                                    findViewById<TextView>(R.id.tvJobDetailsJobFunctionValue).text = jobFunctionName
                                }
                            }
                        } else {
                            UiExtensions.logError(
                                    TAG,
                                    apiResponse.data?.status?.desc
                            )
                        }
                    }
                })


    }

    /**
     * Passes the loaded job's code, id and title as the "content" parcelable, plus YES_NO_BOOLEAN
     * set to true. Each field is null if no job has loaded.
     */
    private fun showReferralDialog() {
        val createReferralDialogFragment = CreateReferralDialogFragment()
        val bundle = Bundle()
        bundle.putParcelable(
                "content",
                ReferForJobsROItem(jobDetail?.code, jobDetail?.id, jobDetail?.title)
        )
        bundle.putBoolean("YES_NO_BOOLEAN", true)
        createReferralDialogFragment.arguments = bundle
        createReferralDialogFragment.show(supportFragmentManager, "CreateReferralDialogFragment")
    }

    /**
     * Each simple field is written only when its value is non-null, so a missing value leaves the
     * existing text. Sections that have an empty view switch between the value views and that
     * placeholder instead.
     */
    private fun bindJobDetails() {
        jobDetail?.let {
            // Replaces the generic title set in setupToolbar with the job's own title.
            it.title?.let { title -> findViewById<Toolbar>(R.id.toolbar).title = title }
        }
        jobDetail?.let { it.description?.let { findViewById<TextView>(R.id.tvJobDetailsRoleValue).text = it } }
        jobDetail?.let { it.qualification?.let { findViewById<TextView>(R.id.tvJobDetailsQualificationsValue).text = it }}
        jobDetail?.let { it.experience?.let { findViewById<TextView>(R.id.tvJobDetailsExperienceValue).text = it }}

        val jobMustSkillsList: List<String>? = jobDetail?.requiredSkills
        val llJobMustSkillsValue = findViewById<LinearLayout>(R.id.llJobMustSkillsValue)
        val tvJobMustSkillsEmpty = findViewById<TextView>(R.id.tvJobMustSkillsEmpty)
        bindSkillChips(jobMustSkillsList, llJobMustSkillsValue, tvJobMustSkillsEmpty)

        val jobGoodSkillsList: List<String>? = jobDetail?.optionalSkills
        val llJobGoodSkillsValue = findViewById<LinearLayout>(R.id.llJobGoodSkillsValue)
        val tvJobGoodSkillsEmpty = findViewById<TextView>(R.id.tvJobGoodSkillsEmpty)
        bindSkillChips(jobGoodSkillsList, llJobGoodSkillsValue, tvJobGoodSkillsEmpty)

        val evaluationParamsList = jobDetail?.evaluationParams
        bindEvaluationParams(evaluationParamsList)

        // tvJobTitle always gets the generic title string, not the job title.
        val jobTitle: TextView = findViewById(R.id.tvJobTitle)
        with(jobTitle) {
            text = getString(R.string.title_job_detail)
        }


        // A userId wires quick profile onto both the recruiter text and image, and a name makes
        // them visible. The elvis branch below runs whenever this let yields null, which also
        // covers a recruiter whose name is null, because the inner name?.let then yields null and
        // the placeholder is shown.
        jobDetail?.taggedRecruiter?.let { taggedRecruiter ->
            taggedRecruiter.userId?.toLong()?.let { userId ->
                val tagRecruiter = findViewById<TextView>(R.id.tvJobDetailsRecruiterTaggedValue)
                UiExtensions.setQuickProfileIdForText(tagRecruiter, userId, this)

                val imgRecruiter = findViewById<ProfileImageView>(R.id.imgJobDetailsRecruiter)
                UiExtensions.setQuickProfileIdForImage(imgRecruiter, userId, this)
            }

            taggedRecruiter.name?.let{ taggedRecruiterName ->
                val tvJobDetailsRecruiterTagged = findViewById<TextView>(R.id.tvJobDetailsRecruiterTaggedValue)
                val tvJobDetailsRecruiterTaggedEmpty = findViewById<TextView>(R.id.tvJobDetailsRecruiterTaggedEmpty)
                val imgJobDetailsRecruiter = findViewById<ProfileImageView>(R.id.imgJobDetailsRecruiter)

                tvJobDetailsRecruiterTagged.visibility = View.VISIBLE
                tvJobDetailsRecruiterTaggedEmpty.visibility = View.GONE
                imgJobDetailsRecruiter.visibility = View.VISIBLE
                tvJobDetailsRecruiterTagged.text = taggedRecruiterName
                imgJobDetailsRecruiter.bindUserProfile(taggedRecruiter.profileImg, taggedRecruiterName, helper)
            }
        } ?: run {
            findViewById<ProfileImageView>(R.id.imgJobDetailsRecruiter).visibility = View.GONE
            findViewById<TextView>(R.id.tvJobDetailsRecruiterTaggedValue).visibility = View.GONE
            findViewById<TextView>(R.id.tvJobDetailsRecruiterTaggedEmpty).visibility = View.VISIBLE
        }

        jobDetail?.function?.let {
            // Starts the second request, whose result fills tvJobDetailsJobFunctionValue later,
            // independently of this bind.
            val jobFunctionId = it.toLong()
            loadJobFunction(jobFunctionId)
        }

        jobDetail?.openPositions?.let { openPositions ->
            findViewById<TextView>(R.id.tvJobOpeningsValue).text = openPositions.toInt().toString()
        }

        jobDetail?.employmentType?.let { type ->
            findViewById<TextView>(R.id.tvJobEmployeeTypeValue).text = helper.getJobTypeLabel(type, this)
        }

        // The lambda ends in an assignment and yields Unit, so the elvis branch runs only when
        // teamName is null.
        jobDetail?.teamProfile?.teamName?.let { teamName ->
            findViewById<TextView>(R.id.tvJobTeamValue).text = teamName
            findViewById<ProfileImageView>(R.id.imgJobTeam).bindUserProfile(jobDetail?.teamProfile?.profileImg, teamName, helper)
            findViewById<ProfileImageView>(R.id.imgJobTeam).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvJobTeamEmpty).visibility = View.GONE
        } ?: run {
            findViewById<TextView>(R.id.tvJobTeamValue).visibility = View.GONE
            findViewById<ProfileImageView>(R.id.imgJobTeam).visibility = View.GONE
            findViewById<TextView>(R.id.tvJobTeamEmpty).visibility = View.VISIBLE
        }

        // The view model joins the locations with the comma_with_space separator; the location
        // icon is hidden only when location is null.
        jobDetail?.location?.let {
            findViewById<TextView>(R.id.tvJobLocationValue).text =
                    mJobDetailViewModel.joinLocations(
                            getString(R.string.comma_with_space),
                            it
                    )
            findViewById<ImageView>(R.id.imgJobLocation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvJobTeamValue).visibility = View.VISIBLE
        } ?: kotlin.run {
            findViewById<ImageView>(R.id.imgJobLocation).visibility = View.GONE
        }
    }

    /**
     * A null or empty list hides both the heading and the chip container. Otherwise a
     * non-selectable ChipGroupView of the parameter names is built into the cleared container.
     */
    private fun bindEvaluationParams(evaluationParamsList: List<EvaluationParamsItem>?) {
        if (UiExtensions.isNullOrEmpty(evaluationParamsList)) {
            findViewById<TextView>(R.id.tvJobScoringParamsKey).visibility = View.GONE
           findViewById<LinearLayout>(R.id.llJobScoringParamsValue).visibility = View.GONE
            return
        }

        findViewById<TextView>(R.id.tvJobScoringParamsKey).visibility = View.VISIBLE
        val scoringParamsLayout = findViewById<LinearLayout>(R.id.llJobScoringParamsValue)
        scoringParamsLayout.visibility = View.VISIBLE

        // Clearing first means a rebind after a refresh starts from an empty container.
        scoringParamsLayout.removeAllViews()
        val chipGroupView = ChipGroupView(this, helper)
        chipGroupView.setSelectable(false)

        // Copies each parameter's name into a fresh list; a null item or a null name becomes a
        // ChipItem holding null.
        var chipsCount: Int = evaluationParamsList?.size ?: 0
        mTagsList = ArrayList()
        for (i in 0 until chipsCount) {
            mTagsList += ChipItem(evaluationParamsList?.get(i)?.name)
        }

        chipGroupView.setItems(mTagsList)
        chipGroupView.setParentLayout(scoringParamsLayout)
        chipGroupView.refresh()
    }

    private fun initViewModel() {
        mJobDetailViewModel = ViewModelProvider(
                this,
                viewModelFactory
        ).get(JobDetailViewModel::class.java)
    }

    /**
     * Shared by the required and optional skills sections. The placeholder view is nullable, so a
     * missing one is simply skipped.
     */
    private fun bindSkillChips(
            jobSkillsList: List<String>?,
            llJobSkillsValues: LinearLayout,
            tvJobSkillsValueTitleEmpty: TextView?
    ) {

        // An empty or null list shows the "none" text and hides the chip container, e.g. an
        // optionalSkills list of size 0 shows tvJobGoodSkillsEmpty.
        if (UiExtensions.isNullOrEmpty(jobSkillsList)) {
            tvJobSkillsValueTitleEmpty?.visibility = View.VISIBLE
            llJobSkillsValues.visibility = View.GONE
            return
        }

        tvJobSkillsValueTitleEmpty?.visibility = View.GONE
        llJobSkillsValues.visibility = View.VISIBLE

        // Clears chips from an earlier bind before the new group is attached.
        llJobSkillsValues.removeAllViews()
        val chipGroupView = ChipGroupView(this, helper)
        chipGroupView.setSelectable(false)

        var chipsCount: Int = jobSkillsList?.size ?: 0
        // Reassigning the shared field here is why mTagsList ends up holding the list from the
        // last call.
        mTagsList = ArrayList()
        for (i in 0 until chipsCount) {
            mTagsList += ChipItem(jobSkillsList?.get(i))
        }

        chipGroupView.setItems(mTagsList)
        chipGroupView.setParentLayout(llJobSkillsValues)
        chipGroupView.refresh()
    }
}
