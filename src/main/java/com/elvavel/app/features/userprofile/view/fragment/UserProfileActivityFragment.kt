/*
 * Shows the activity tab of a user profile as a column of summary cards, each filled from its own
 * view-model request. Control runs from onViewCreated to fetchTabs, which records in
 * sectionAttributes which section keys the server returned for this tab. fetchTabs then sets
 * isSelfProfile and calls fetchUpdateStatus, and only when that answer arrives (success or not)
 * does loadSections decide which cards to request. Each card is gated by a stored entitlement
 * flag, its section key and, for most cards, an admin list from the stored access rights or the
 * self/updated flags. Every load method shows the card's shimmer and hides the card, then on
 * status 1000 reveals and fills the card, or on failure stops the shimmer and logs. The appraisal
 * card has a second step: a spinner of cycles whose selection, through onItemSelected, fetches and
 * lists that cycle's instances.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.userprofile.viewmodel.AboutMeViewModel as ProfileViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import com.elvavel.app.features.userprofile.model.SummaryResponseObject
import com.elvavel.app.features.userprofile.model.appraisal.InstancesItem
import com.elvavel.app.features.userprofile.view.adapter.AppraisalCycleAdapter

import java.util.Objects
import javax.inject.Inject

/**
 * Registers itself as the appraisal spinner's listener in loadAppraisal, so onItemSelected and
 * onNothingSelected here receive cycle choices. TAG is passed to BaseFragment's constructor.
 */
class UserProfileActivityFragment : BaseFragment(TAG), AdapterView.OnItemSelectedListener {
    /**
     * Must be injected before onCreate finishes, because initViewModel reads it there; reading an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Obtained with the owner returned by getBaseActivity(), so it is keyed to that activity
     * rather than to this fragment. Here it supplies only fetchTabSections.
     */
    private lateinit var userProfileViewModel: UserProfileTabViewModel
    /**
     * Read from preferences once, on first access, and cached for the fragment's life, so a later
     * change to the stored map is not seen. The plain `as` cast throws ClassCastException if the
     * stored object is not a HashMap, and its key and value types are not checked at runtime. A
     * null map makes every ENABLE_ test in loadSections false, so no card is requested.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy { customPreference.getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>? }
    /**
     * Uses `as?`, so a stored object of another class yields null instead of throwing. A null
     * value makes every has…Access helper return false, which leaves only isSelfProfile and
     * isUpdated to open the gated cards.
     */
    private val accessRights: AccessRights? by lazy { customPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights }
    /**
     * Null only when the fragment has no arguments at all; Bundle.getLong returns 0 for a missing
     * key, and fetchTabs substitutes 0 in the null case, so the request always gets a number.
     */
    private var tabId: Long? = null
    /**
     * Keyed to this fragment through ViewModelProvider(this). Every card request, the update check
     * and the cycle summary go through it.
     */
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * The profile every request asks about. It is 0 when the "Id" argument is absent.
     * updateIsSelfProfile compares it with the stored user id.
     */
    private var profileId: Long = 0
    @Inject
    lateinit var rvAppraisalAdapter: AppraisalCycleAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Set by updateIsSelfProfile before fetchUpdateStatus starts, so the loadSections call from
     * that observer sees the value for the current profile.
     */
    private var isSelfProfile = false
    /**
     * Stays false unless the update request succeeds with a non-null answer. When true it opens
     * every access-gated card in loadSections, appraisal included.
     */
    private var isUpdated = false
    private var isRefreshed = false
    /**
     * Dismissed in fetchUpdateStatus while shown and in onPause whenever it is set.
     */
    private var snackbar: Snackbar? = null
    /**
     * Maps each section key from the fetchTabs response to the keys of its attributes.
     * loadSections only tests whether a section key is present; the attribute lists are stored but
     * not read in this class. The map is never cleared, so a key from an earlier fetch survives a
     * retry.
     */
    private val sectionAttributes: HashMap<String?, ArrayList<String?>> = HashMap<String?, ArrayList<String?>>();

    /**
     * Reads the arguments and builds both view models before any view exists, so onViewCreated can
     * start fetchTabs straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values come from the same Bundle; a key that is missing reads as 0.
        arguments?.let { profileId = it.getLong("Id") }
        arguments?.let { tabId = it.getLong("TAB_ID") }
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is discarded. The layout is inflated with attachToRoot false, so the
        // fragment manager attaches the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_user_profile_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the chain fetchTabs → fetchUpdateStatus → loadSections. The view must exist at
        // this point because every step reaches its widgets through requireView().
        fetchTabs()
    }

    /**
     * Called from onCreate. Asking a ViewModelProvider again with the same owner and class returns
     * the existing instance, so a recreated fragment with the same owner gets the stored model
     * back.
     */
    private fun initViewModel() {
        profileViewModel = ViewModelProvider(this, viewModelFactory).get<ProfileViewModel>(
            ProfileViewModel::class.java
        )
        userProfileViewModel =
            ViewModelProvider(getBaseActivity(), viewModelFactory).get<UserProfileTabViewModel>(
                UserProfileTabViewModel::class.java
            )
    }

    /**
     * listtype is handed to showApiException as the retry name. onRetryWithName only reacts to
     * "fetchList", so a call with any other name shows an error that cannot be retried.
     */
    private fun fetchTabs(listtype: String = "fetchList") {
        // Shows the tab-level loader; the observer hides it on every emission, whatever the
        // outcome.
        requireView().findViewById<View>(R.id.rv_activity_loader).visibility = View.VISIBLE
        // Observed with viewLifecycleOwner, so this observer is removed when the view is
        // destroyed. tabId falls back to 0 when the fragment has no arguments.
        userProfileViewModel.fetchTabSections(profileId, tabId ?: 0L).observe(
            viewLifecycleOwner
        ) { listResource ->
            requireView().findViewById<View>(R.id.rv_activity_loader).visibility = View.GONE
            // Two failure shapes are told apart. A null or error resource shows the exception view
            // with no message and false as the fifth argument. A delivered response whose status
            // code is not 1000 shows the server's desc with true there. Both hide the tab root and
            // pass listtype as the retry name.
            if (listResource != null && !listResource.isError) {
                if (listResource.data?.status?.code != 1000) {
                    requireView().findViewById<LinearLayout>(R.id.root_tab_activity).visibility = View.GONE
                    showApiException(requireView().findViewById<View>(R.id.layout_list_exception_view_activity),
                        listResource.data?.status?.desc,
                        null,
                        true,
                        true,
                        listtype)
                } else {
                    // Sections are copied only when the list is non-null and non-empty. An empty
                    // or missing list still shows the tab and still calls fetchUpdateStatus, but
                    // loadSections then finds no section keys and requests no card.
                    if (listResource.data != null && listResource.data?.responseObject != null && !BaseUtils.isNullOrEmpty(
                            listResource.data?.responseObject?.sections
                        )
                    ) {
                        // Example: sections [{key "TASK_INFO", attributes [{key "a"}, {key
                        // null}]}] give sectionAttributes["TASK_INFO"] = ["a", null]. A null
                        // section stores its list under a null key, and a repeated section key
                        // keeps the list of its last occurrence.
                        for (section in listResource.data?.responseObject?.sections!!) {
                            val sectionObj = section?.key
                            val sectionAttrs = section?.attributes
                            val tempAttrs = ArrayList<String?>()
                            // A null or empty attribute list still records the section, with an
                            // empty list, so the section key alone is enough for loadSections to
                            // open a card.
                            if (!BaseUtils.isNullOrEmpty(sectionAttrs) && sectionAttrs != null) {
                                for (attr in sectionAttrs) {
                                    val attrObj = attr?.key
                                    tempAttrs.add(attrObj)
                                }
                            }
                            sectionAttributes[sectionObj] = tempAttrs
                        }
                    }
                    // Order matters: isSelfProfile must be set before fetchUpdateStatus, whose
                    // observer calls loadSections and reads the flag there.
                    requireView().findViewById<LinearLayout>(R.id.root_tab_activity).visibility = View.VISIBLE
                    updateIsSelfProfile()
                    fetchUpdateStatus()
                }
            } else {
                // The tab root stays hidden until a later successful emission or a retry shows it
                // again.
                requireView().findViewById<LinearLayout>(R.id.root_tab_activity).visibility = View.GONE
                showApiException(requireView().findViewById<View>(R.id.layout_list_exception_view_activity),
                    null,
                    null,
                    true,
                    false,
                    listtype)
            }
        }
    }

    /**
     * Only "fetchList" triggers a reload; any other name is ignored. A reload runs fetchTabs again
     * with its default name, which merges new keys into sectionAttributes and restarts the update
     * check and the card loads.
     */
    override fun onRetryWithName(name: String?) {
        when (name) {
            "fetchList" -> {
                fetchTabs()
            }
        }
    }

    /**
     * Reads the spinner's selectedItem instead of using position, and casts it to ResponseObject;
     * the cast matches because loadAppraisal builds the adapter from ResponseObject items. The
     * no-cycle message is hidden and the cycle progress bar is shown until the summary arrives.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedCycle =
            requireView().findViewById<Spinner>(R.id.spinner_profile_appraisal).selectedItem as ResponseObject
        requireView().findViewById<ImageView>(R.id.image_profile_no_appraisalcycle).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.tv_profile_no_appraisalcycle).visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.pb_profile_appraisal).visibility =
            View.VISIBLE
        // With a null cycleId no request is made, and the progress bar just shown stays visible.
        if (selectedCycle.cycleId != null) {
            // Observed with the fragment as owner. Each emission first logs the instances as a
            // warning under TAG, then chooses between the empty state and the list.
            profileViewModel.getSummary(profileId, selectedCycle.cycleId)
                .observe(this) { responseObjectResource ->
                    BaseUtils.logWarning(
                        TAG,
                        responseObjectResource?.data?.responseObject?.instances.toString()
                    )
                    val responseObject: SummaryResponseObject? =
                        responseObjectResource?.data?.responseObject
                    // A missing summary, a null list or an empty list shows the no-cycle message
                    // with false, which keeps the spinner visible so another cycle can be picked.
                    if (responseObject == null || responseObject.instances == null || responseObject.instances!!.isEmpty()) {
                        showNoAppraisalCycle(false)
                    } else {
                        // Passes a new ArrayList built from the instances, together with
                        // scaleValue, which may be null.
                        setupAppraisalList(ArrayList(responseObject.instances!!),
                            responseObject.scaleValue)
                    }
                }
        }
    }

    /**
     * Nothing is cleared, so the list of the last chosen cycle stays on screen.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    /**
     * Decides which cards to request. Each test needs the entitlement flag to be exactly true (a
     * missing map, a missing key and false all fail) and the section key from fetchTabs. All but
     * the ideate and RNR tests also need an access condition. Example: ENABLE_GOALS true,
     * "GOALS_INFO" present, no goals admin list, another person's profile and isUpdated false skip
     * the goals card; on one's own profile it loads. Runs on each update-status emission, so every
     * emission issues the requests again.
     */
    private fun loadSections() {
        if ((entitlements?.get("ENABLE_TASK") == true) && sectionAttributes.containsKey(
                "TASK_INFO"
            ) && (hasTaskAccess() || isSelfProfile || isUpdated)
        ) {
            loadTasks()
        }
        if ((entitlements?.get("ENABLE_SURVEY") == true) && sectionAttributes.containsKey(
                "SURVEY_INFO"
            ) && (hasProfileAccess() || isSelfProfile || isUpdated)
        ) {
            loadSurveyPoll()
        }
        // One ATS gate requests two cards, recruit and referral, and both use profile admin rights
        // like the survey gate.
        if ((entitlements?.get("ENABLE_ATS") == true) && sectionAttributes.containsKey(
                "ATS_INFO"
            ) && (hasProfileAccess() || isSelfProfile || isUpdated)
        ) {
            loadRecruit()
            loadReferral()
        }
        if (entitlements?.get("ENABLE_GOALS") == true && sectionAttributes.containsKey(
                "GOALS_INFO"
            ) && (hasGoalsAccess() || isSelfProfile || isUpdated)
        ) {
            loadGoals()
        }
        // No access condition: the entitlement flag and the section key are enough, for this card
        // and the RNR card below.
        if (entitlements?.get("ENABLE_IDEATE") == true && sectionAttributes.containsKey(
                "IDEATE_INFO"
            )
        ) {
            loadIdeate()
        }
        if (entitlements?.get("ENABLE_RNR") == true && sectionAttributes.containsKey(
                "RNR_INFO"
            )
        ) {
            loadRecognition()
        }
        if (entitlements?.get("ENABLE_COMPLAINT") == true && sectionAttributes.containsKey(
                "COMPLAINT_INFO"
            ) && (hasComplaintAccess() || isSelfProfile || isUpdated)
        ) {
            loadComplaints()
        }
        // `?:` binds tighter than `&&`, so a missing flag reads as false before the other tests
        // run. isSelfProfile is not part of this gate: only talent-metrics admin rights or
        // isUpdated open the appraisal card.
        if (entitlements?.get("ENABLE_TALENTFEEDBACK") ?: false && sectionAttributes.containsKey(
                "APPRAISAL_INFO"
            ) && (hasTalentMetricsAccess() || isUpdated)
        ) {
            loadAppraisal()
        }
    }

    /**
     * Fills the tasks card from getAddressSummary with two percentage bars and their labels. The
     * three counters are declared outside the observer, so a later emission that lacks a field
     * keeps the value from the earlier one instead of falling back to 0.
     */
    private fun loadTasks() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_tasks).visibility = View.GONE
        var completedCount = 0
        var completedOnTimeCount = 0
        var totalCount = 0
        // Every emission hides the shared progressBar_fragment_load. The card itself becomes
        // visible only on status 1000; on an error or another code it stays hidden and only a log
        // line is written.
        profileViewModel.getAddressSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_tasks).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                // Each field is read separately, so a response with only some of the counts fills
                // those and leaves the rest at their current values.
                if (responseObject != null && responseObject.completed != null) {
                    completedCount = responseObject.completed!!.toInt()
                }
                if (responseObject != null && responseObject.completedOnTime != null) {
                    completedOnTimeCount = responseObject.completedOnTime!!.toInt()
                }
                if (responseObject != null && responseObject.total != null) {
                    totalCount = responseObject.total!!.toInt()
                }
                // A zero total or zero completed count makes the division throw; show the empty state then.
                try {
                    // Integer division truncates: 6 completed of 8 total gives 600 / 8 = 75, and 4
                    // on time of 6 completed gives 400 / 6 = 66. With a nonzero total and 0
                    // completed, the first bar is set to 0 before the second division reaches the
                    // catch block.
                    requireView().findViewById<ProgressBar>(R.id.pb_profile_tasks_completed)
                        .progress = completedCount * 100 / totalCount
                    requireView().findViewById<ProgressBar>(R.id.pb_profile_tasks_completionrate)
                        .progress = completedOnTimeCount * 100 / completedCount
                    // Both labels take the raw counts and the truncated rate through format
                    // strings, e.g. 6 and 8, and 66 for the rate.
                    requireView().findViewById<TextView>(R.id.tv_profile_tasks_completed_value).text =
                        getString(R.string.tasks_completed_text, completedCount, totalCount)
                    requireView().findViewById<TextView>(R.id.tv_profile_tasks_completionrate_value).text =
                        getString(R.string.tasks_completionrate_text,
                            completedOnTimeCount * 100 / completedCount)
                } catch (e: ArithmeticException) {
                    requireView().findViewById<TextView>(R.id.tv_profile__tasks_empty_completed).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_profile_tasks_empty_completion_rate).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.frame_profile_tasks_completed).visibility =
                        View.INVISIBLE
                    requireView().findViewById<FrameLayout>(R.id.frame_profile_tasks_completion_rate).visibility =
                        View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fills the survey card from getLanguageSummary with a single completion percentage, using the
     * same shimmer, error and logging steps as the tasks card.
     */
    private fun loadSurveyPoll() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_survey_poll).visibility = View.GONE
        profileViewModel.getLanguageSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource?.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.fragment_profile_survey_poll).visibility =
                    View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                if (entitlements?.get("ENABLE_SURVEY") == true) {
                    if (responseObject != null && responseObject.surveyCompletePercentage != null) {
                        // The bar takes the truncated value and the label two decimals with
                        // grouping: 45.678 gives progress 45 and the text "45.68 %". String.format
                        // without a locale uses the device's default locale for the separators.
                        val surveyCompletePercentage = responseObject.surveyCompletePercentage!!.toFloat()
                        requireView().findViewById<ProgressBar>(R.id.pb_profile_survey_completed).progress =
                            surveyCompletePercentage.toInt()
                        requireView().findViewById<TextView>(R.id.tv_profile_survey_completed_value).text =
                            String.format("%,.2f %%", surveyCompletePercentage)
                    } else {
                        // A missing percentage shows an empty bar and the zero_progress text
                        // instead of hiding the row.
                        requireView().findViewById<ProgressBar>(R.id.pb_profile_survey_completed).progress =
                            0
                        requireView().findViewById<TextView>(R.id.tv_profile_survey_completed_value).text =
                            getString(R.string.zero_progress)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tv_profile_survey_completed_key).visibility =
                        View.GONE
                    requireView().findViewById<ProgressBar>(R.id.pb_profile_survey_completed).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_profile_survey_completed_value).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Fills the recruit card from getProjectsSummary: three counts and one efficiency percentage.
     * Its keys are set in code on each success, and loadReferral puts other keys on the same
     * layout inside its own card.
     */
    private fun loadRecruit() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_recruit).visibility = View.GONE
        profileViewModel.getProjectsSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_recruit).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                requireView().findViewById<TextView>(R.id.tv_profile_recruit_1_key).text =
                    getString(R.string.userprofile_candidate_screened_key)
                requireView().findViewById<TextView>(R.id.tv_profile_recruit_2_key).text =
                    getString(R.string.userprofile_candidate_interviewed_key)
                requireView().findViewById<TextView>(R.id.tv_profile_recruit_3_key).text =
                    getString(R.string.userprofile_candidate_passed_key)
                requireView().findViewById<TextView>(R.id.tv_profile_recruit_4_efficiency_key).text =
                    getString(R.string.userprofile_interview_efficiency_key)
                // A missing count shows long_dash, so an absent value is shown differently from a
                // real 0.
                if (responseObject != null && responseObject.numOfScreened != null) {
                    val numOfScreened = responseObject.numOfScreened
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_1_value).text =
                        numOfScreened!!.toInt().toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_1_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.numOfInterviewed != null) {
                    val numOfInterviewed = responseObject.numOfInterviewed
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_2_value).text =
                        numOfInterviewed!!.toInt().toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_2_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.numOfSaidYes != null) {
                    val numOfSaidYes = responseObject.numOfSaidYes
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_3_value).text =
                        numOfSaidYes!!.toInt().toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_3_value).text =
                        getString(R.string.long_dash)
                }
                // Efficiency 87.456 gives progress 87 (truncated) and the text "87.46 %". When the
                // field is absent the whole bar frame is hidden and the empty-state text is shown
                // in its place.
                if (responseObject != null && responseObject.efficiency != null) {
                    val efficiency = responseObject.efficiency!!.toDouble()
                    requireView().findViewById<ProgressBar>(R.id.pb_profile_recruit_efficiency).progress =
                        efficiency.toInt()
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_4_value).text =
                        String.format("%,.2f %%", efficiency)
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_4_efficiency_empty).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.frame_profile_recruit_efficiency).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_profile_recruit_4_efficiency_empty).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Fills the referral card, another copy of the recruit layout, from a second
     * getProjectsSummary request, reading the referral fields of that response instead of the
     * recruit ones.
     */
    private fun loadReferral() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_referral).visibility = View.GONE
        profileViewModel.getProjectsSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_referral).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                // The referral card reuses the recruit layout, so its views are looked up inside it.
                requireView().findViewById<View>(R.id.fragment_profile_referral)
                    .findViewById<TextView>(R.id.tv_title_profile_recruit).text =
                    getString(R.string.fragment_referrals)
                requireView().findViewById<View>(R.id.fragment_profile_referral)
                    .findViewById<TextView>(R.id.tv_profile_recruit_1_key).text =
                    getString(R.string.userprofile_referrals_key)
                requireView().findViewById<View>(R.id.fragment_profile_referral)
                    .findViewById<TextView>(R.id.tv_profile_recruit_2_key).text =
                    getString(R.string.userprofile_in_process_key)
                requireView().findViewById<View>(R.id.fragment_profile_referral)
                    .findViewById<TextView>(R.id.tv_profile_recruit_3_key).text =
                    getString(R.string.userprofile_hired_key)
                requireView().findViewById<View>(R.id.fragment_profile_referral)
                    .findViewById<TextView>(R.id.tv_profile_recruit_4_efficiency_key).text =
                    getString(R.string.userprofile_referral_efficiency_key)
                // Same rule as the recruit rows: an integer value when the field is present,
                // long_dash when it is missing.
                if (responseObject != null && responseObject.numOfReferrals != null) {
                    val numOfScreened = responseObject.numOfReferrals
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_1_value).text =
                        numOfScreened!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_1_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.referralInProgressCount != null) {
                    val numOfInterviewed = responseObject.referralInProgressCount
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_2_value).text =
                        numOfInterviewed!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_2_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.referralHiredCount != null) {
                    val numOfSaidYes = responseObject.referralHiredCount
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_3_value).text =
                        numOfSaidYes!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_3_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.referralEfficiency != null) {
                    // The bar takes the truncated value and the label is the plain Double text:
                    // 12.5 gives progress 12 and the text "12.5".
                    val efficiency = responseObject.referralEfficiency!!.toDouble()
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<ProgressBar>(R.id.pb_profile_recruit_efficiency).progress =
                        efficiency.toInt()
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_4_value).text =
                        efficiency.toString()
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_4_efficiency_empty).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<FrameLayout>(R.id.frame_profile_recruit_efficiency).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.fragment_profile_referral)
                        .findViewById<TextView>(R.id.tv_profile_recruit_4_efficiency_empty).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Fills the goals card from getExperienceSummary. The title, both keys and both values are
     * looked up inside fragment_profile_goals because the same ids also exist inside the ideate,
     * recognition and complaint cards, and a lookup from the root could reach another card's copy.
     */
    private fun loadGoals() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_goals).visibility = View.GONE
        profileViewModel.getExperienceSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_goals).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                requireView().findViewById<View>(R.id.fragment_profile_goals)
                    .findViewById<TextView>(R.id.tv_title_profile_goals).text =
                    getString(R.string.fragment_goals)
                requireView().findViewById<View>(R.id.fragment_profile_goals)
                    .findViewById<TextView>(R.id.tv_commonfrag_data1_key).text =
                    getString(R.string.userprofile_active_key)
                requireView().findViewById<View>(R.id.fragment_profile_goals)
                    .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_key).text =
                    getString(R.string.userprofile_overdue_key)
                // Counts are shown as integers; a missing count is shown as long_dash.
                if (responseObject != null && responseObject.active != null) {
                    val active = responseObject.active
                    requireView().findViewById<View>(R.id.fragment_profile_goals)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        active!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_goals)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.overdue != null) {
                    val overdue = responseObject.overdue
                    requireView().findViewById<View>(R.id.fragment_profile_goals)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        overdue!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_goals)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        getString(R.string.long_dash)
                }
            }
        }
    }

    /**
     * Fills the ideate card from getSkillsSummary using the same two-row layout: the number of
     * ideas posted and, in the second row, a date.
     */
    private fun loadIdeate() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_ideate).visibility = View.GONE
        profileViewModel.getSkillsSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_ideate).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                requireView().findViewById<View>(R.id.fragment_profile_ideate)
                    .findViewById<TextView>(R.id.tv_title_profile_goals).text =
                    getString(R.string.fragment_ideate)
                requireView().findViewById<View>(R.id.fragment_profile_ideate)
                    .findViewById<TextView>(R.id.tv_commonfrag_data1_key).text =
                    getString(R.string.userprofile_ideas_posted_key)
                requireView().findViewById<View>(R.id.fragment_profile_ideate)
                    .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_key).text =
                    getString(R.string.userprofile_last_idea_key)
                if (responseObject != null && responseObject.ideaPosted != null) {
                    val ideaPosted = responseObject.ideaPosted
                    requireView().findViewById<View>(R.id.fragment_profile_ideate)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        ideaPosted!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_ideate)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        getString(R.string.long_dash)
                }
                // lastIdeaPosted is converted with toLong and rendered by getHelper().formatDate;
                // when it is missing the row shows long_dash.
                if (responseObject != null && responseObject.lastIdeaPosted != null) {
                    val latestIdea = responseObject.lastIdeaPosted
                    requireView().findViewById<View>(R.id.fragment_profile_ideate)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        getHelper().formatDate(latestIdea!!.toLong())
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_ideate)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        getString(R.string.long_dash)
                }
            }
        }
    }

    /**
     * Fills the recognition card from getCertificationSummary using the same two-row layout, with
     * received and given counts.
     */
    private fun loadRecognition() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_recog).visibility = View.GONE
        profileViewModel.getCertificationSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_recog).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                requireView().findViewById<View>(R.id.fragment_profile_recog)
                    .findViewById<TextView>(R.id.tv_title_profile_goals).text =
                    getString(R.string.fragment_recognize)
                requireView().findViewById<View>(R.id.fragment_profile_recog)
                    .findViewById<TextView>(R.id.tv_commonfrag_data1_key).text =
                    getString(R.string.userprofile_recognition_received_key)
                requireView().findViewById<View>(R.id.fragment_profile_recog)
                    .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_key).text =
                    getString(R.string.userprofile_recognition_given_key)
                if (responseObject != null && responseObject.recognitionReceived != null) {
                    val recognitionReceived = responseObject.recognitionReceived
                    requireView().findViewById<View>(R.id.fragment_profile_recog)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        recognitionReceived!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_recog)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.recognitionGiven != null) {
                    val recognitionGiven = responseObject.recognitionGiven
                    requireView().findViewById<View>(R.id.fragment_profile_recog)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        recognitionGiven!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_recog)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        getString(R.string.long_dash)
                }
            }
        }
    }

    /**
     * Fills the complaint card from getJobSummary using the same two-row layout, with assigned and
     * closed counts.
     */
    private fun loadComplaints() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_comp).visibility = View.GONE
        profileViewModel.getJobSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_comp).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader).visibility =
                    View.GONE
                val responseObject: SummaryResponseObject? =
                    summaryResponseResource.data?.responseObject
                requireView().findViewById<View>(R.id.fragment_profile_comp)
                    .findViewById<TextView>(R.id.tv_title_profile_goals).text =
                    getString(R.string.fragment_complaints)
                requireView().findViewById<View>(R.id.fragment_profile_comp)
                    .findViewById<TextView>(R.id.tv_commonfrag_data1_key).text =
                    getString(R.string.userprofile_assigned_key)
                requireView().findViewById<View>(R.id.fragment_profile_comp)
                    .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_key).text =
                    getString(R.string.userprofile_resolved_key)
                if (responseObject != null && responseObject.complaintAssignedCount != null) {
                    val complaintAssignedCount = responseObject.complaintAssignedCount
                    requireView().findViewById<View>(R.id.fragment_profile_comp)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        complaintAssignedCount!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_comp)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text =
                        getString(R.string.long_dash)
                }
                if (responseObject != null && responseObject.complaintClosedCount != null) {
                    val complaintClosedCount = responseObject.complaintClosedCount
                    requireView().findViewById<View>(R.id.fragment_profile_comp)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        complaintClosedCount!!.toInt().toString()
                } else {
                    requireView().findViewById<View>(R.id.fragment_profile_comp)
                        .findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text =
                        getString(R.string.long_dash)
                }
            }
        }
    }

    /**
     * Loads the list of appraisal cycles from getAppraisalSummary into the spinner; the instances
     * of a cycle are fetched later, in onItemSelected.
     */
    private fun loadAppraisal() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.fragment_profile_assess).visibility = View.GONE
        profileViewModel.getAppraisalSummary(profileId).observe(this) { summaryResponseResource ->
            requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
                View.GONE
            if (summaryResponseResource == null || summaryResponseResource.isError) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else if (summaryResponseResource.data?.status?.code != 1000) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader).visibility =
                    View.GONE
                timber.log.Timber.e(summaryResponseResource.data?.status?.desc)
            } else {
                requireView().findViewById<View>(R.id.fragment_profile_assess).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader).visibility =
                    View.GONE
                timber.log.Timber.d(summaryResponseResource.data?.responseObject.toString())
                // No cycles at all shows showNoAppraisalCycle(true), which also hides the spinner
                // because there is nothing to choose from.
                if (summaryResponseResource.data?.responseObject == null || summaryResponseResource.data?.responseObject?.isEmpty() == true) {
                    showNoAppraisalCycle(true)
                } else {
                    requireView().findViewById<ImageView>(R.id.image_profile_no_appraisalcycle).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_profile_no_appraisalcycle).visibility =
                        View.GONE
                    // ArrayAdapter labels each row with its item's toString(); the standard
                    // spinner layouts from android.R are used for both the closed view and the
                    // drop-down.
                    val appraisers: ArrayAdapter<ResponseObject?> =
                        ArrayAdapter<ResponseObject?>(getBaseContext(),
                            android.R.layout.simple_spinner_item,
                            summaryResponseResource.data?.responseObject!!)
                    appraisers.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    requireView().findViewById<Spinner>(R.id.spinner_profile_appraisal).adapter =
                        appraisers
                    // The listener is attached after the adapter. A Spinner reports its initial
                    // selection once it is laid out, so the summary of the first cycle is
                    // requested without a tap.
                    requireView().findViewById<Spinner>(R.id.spinner_profile_appraisal)
                        .onItemSelectedListener = this
                }
            }
        }
    }

    /**
     * Shows the no-cycle message and hides the cycle list and both progress bars. true also hides
     * the spinner (no cycles at all); false keeps it (the chosen cycle has no instances).
     */
    private fun showNoAppraisalCycle(isResponseNull: Boolean) {
        if (isResponseNull) {
            requireView().findViewById<Spinner>(R.id.spinner_profile_appraisal).visibility =
                View.GONE
        }
        requireView().findViewById<ImageView>(R.id.image_profile_no_appraisalcycle).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_profile_no_appraisalcycle).visibility =
            View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pb_profile_appraisal).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar_fragment_load).visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle).visibility =
            View.GONE
    }

    /**
     * Can run once per selection. A new layout manager is set each time, the injected adapter's
     * data is replaced, and the divider is added only while none exists, so repeated selections do
     * not stack dividers.
     */
    private fun setupAppraisalList(
        instances: ArrayList<InstancesItem?>,
        scaleValue: Int?,
    ) {
        layoutManager = LinearLayoutManager(getBaseContext())
        requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle)
            .setLayoutManager(layoutManager)
        // The data is set before the adapter is attached, so the list's first layout already has
        // the new rows.
        rvAppraisalAdapter.setCycleData(instances, scaleValue)
        requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle)
            .adapter = rvAppraisalAdapter
        // Nested scrolling is turned off, so the list does not take part in nested scrolls with a
        // scrolling parent.
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle), false)
        if (requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle).addItemDecoration(
                DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle).context,
                    DividerItemDecoration.VERTICAL)
            )
        }
        // Hides the no-cycle message and the progress bar started in onItemSelected, then shows
        // the list.
        requireView().findViewById<ImageView>(R.id.image_profile_no_appraisalcycle).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.tv_profile_no_appraisalcycle).visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.pb_profile_appraisal).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_profile_appraisal_cycle).visibility =
            View.VISIBLE
    }

    /**
     * Compares the shown profile with the stored "userId". true opens the task, survey, ATS, goals
     * and complaint cards without admin rights, but not the appraisal card.
     */
    private fun updateIsSelfProfile() {
        isSelfProfile = profileId == customPreference.getLong("userId")
    }

    /**
     * True when the task admin list exists and is non-empty; its entries are not examined.
     * requireNonNull only turns the nullable value into a non-null type after the null test. The
     * four helpers below apply the same rule to their own lists.
     */
    private fun hasTaskAccess(): Boolean {
        return accessRights?.taskAdmin != null && !Objects.requireNonNull<List<String>>(
                accessRights?.taskAdmin
            ).isEmpty()
    }

    /**
     * Gates both the survey card and the ATS pair (recruit and referral).
     */
    private fun hasProfileAccess(): Boolean {
        return accessRights?.profileAdmin != null && !Objects.requireNonNull<List<String>>(
                accessRights?.profileAdmin
            ).isEmpty()
    }

    private fun hasGoalsAccess(): Boolean {
        return accessRights?.goalsAdmin != null && !Objects.requireNonNull<List<String>>(accessRights?.goalsAdmin)
            .isEmpty()
    }

    /**
     * Gates the complaint card.
     */
    private fun hasComplaintAccess(): Boolean {
        return accessRights?.complaintSuperUser != null && !Objects.requireNonNull<List<String>>(
                accessRights?.complaintSuperUser
            ).isEmpty()
    }

    /**
     * Gates the appraisal card, together with isUpdated only.
     */
    private fun hasTalentMetricsAccess(): Boolean {
        return accessRights?.talentMetricsAdmin != null && !Objects.requireNonNull<List<String>>(
                accessRights?.talentMetricsAdmin
            ).isEmpty()
    }

    /**
     * Asks whether this profile is updated, then calls loadSections on every emission, success or
     * failure. A failed request therefore still loads the cards, only without the isUpdated
     * override.
     */
    private fun fetchUpdateStatus() {
        if (snackbar != null && snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        profileViewModel.getUpdateResponse(profileId)
            .observe(this) { booleanResponseResource ->
                if (booleanResponseResource == null || booleanResponseResource.isError) {
                    timber.log.Timber.e(booleanResponseResource.data?.status?.desc)
                } else if (booleanResponseResource.data?.status?.code != 1000) {
                    timber.log.Timber.e(booleanResponseResource.data?.status?.desc)
                } else {
                    // A null responseObject leaves isUpdated at its current value.
                    booleanResponseResource.data?.responseObject?.let { isUpdated = it }
                    isRefreshed = true
                }
                // Runs after isUpdated is settled, so each gate in loadSections reads the final
                // value for this emission.
                loadSections()
            }
    }

    /**
     * Starts the shimmer on all nine card loaders whether or not they are visible; each load
     * method stops its own shimmer when its result arrives.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader)
            .startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader)
            .startShimmer()
    }

    /**
     * Stops every shimmer and dismisses any snackbar before the base onPause. requireView() still
     * works here because the view exists until onDestroyView.
     */
    override fun onPause() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_survey_poll_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recruit_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_referral_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_goals_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_ideate_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_comp_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_recog_loader)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_assess_loader)
            .stopShimmer()
        if (snackbar != null) {
            snackbar?.dismiss()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The class's simple name, passed to BaseFragment and used as the tag of the warning log
         * in onItemSelected.
         */
        private val TAG = UserProfileActivityFragment::class.java.simpleName
    }
}
