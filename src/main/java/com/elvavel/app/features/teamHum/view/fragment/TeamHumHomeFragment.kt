/*
 * Builds a team dashboard as a stack of section views inside one LinearLayout in a scroll view,
 * and sends nudge actions to dialogs and activities. After the view is created, the team id and
 * name are read from preferences. Then refreshAllSections clears the container, releases the
 * section objects kept in fields and adds every section again in a fixed order, using the current
 * teamId, teamName and user. The same rebuild runs on swipe, retry, team change, survey
 * completion, saved recognitions or ideas, and hideProgress. The fragment hands itself to every
 * section view and implements the ActivityApiView hooks.
 */
package com.elvavel.app.features.teamHum.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.assignee.source.AssigneeSource
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.ideate.challenge.view.dialogfragment.ChallengeCreateDialogFragment
import com.elvavel.app.features.people.view.fragment.TeamChangeFragment
import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity
import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment
import com.elvavel.app.features.teamHum.model.CreateNudgeUserRequest
import com.elvavel.app.features.teamHum.view.activity.AllIdeaActivity
import com.elvavel.app.features.teamHum.view.activity.AllOneOnOneActivity
import com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity
import com.elvavel.app.viewmodel.TeamSearchViewModel
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.myhum.one2one.EngagementSurveyView
import com.elvavel.app.myhum.one2one.NudgesSection
import com.elvavel.app.myhum.one2one.OneOnOneSection
import com.elvavel.app.myhum.one2one.TeamHumIdeationSection2
import com.elvavel.app.myhum.one2one.TeamHumTaskBoard
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

class TeamHumHomeFragment : HomePageBaseFragment(), ActivityApiView {

    @Inject
    lateinit var mTeamHumHomePageViewModel: TeamHumViewModel

    @Inject
    lateinit var mTeamChangeViewModel: TeamSearchViewModel

    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory



    /**
     * Current team state. It is filled from preferences in setupTeamHeader and replaced by
     * observeTeamChange. Every section builder, dialog and intent reads these fields at call time,
     * so they must be set before refreshAllSections runs.
     */
    private var teamId: Long? = null
    private var teamName: String? = null
    private var currentTeam: TeamResponseItem? = null
    private var currentUser: User? = null
    private lateinit var mTeamChangeFragment: TeamChangeFragment

    /**
     * Replaced with a new instance on every rebuild. The replace transaction in addWordCloud drops
     * the previous one from the container.
     */
    private var wordCloudFragment: WordCloudFragment? = null
    /**
     * These four fields hold the sections that need releasing. Note the pairing: kudosCard holds
     * the task board, oneOnOneCard the ideation section, ideaCard the one-on-one section and
     * surveyCard the engagement survey view. Each stays null when its entitlement check fails or
     * teamId is null.
     */
    private var kudosCard: TeamHumTaskBoard? = null
    private var oneOnOneCard: TeamHumIdeationSection2? = null
    private var ideaCard: OneOnOneSection? = null
    private var surveyCard: EngagementSurveyView? = null


    override fun getScreenName(): String = "TeamHum Home Screen"
    override fun getLifecycleOwner(): LifecycleOwner = this
    /**
     * Returns the child manager, so anything shown through this hook is tied to this fragment's
     * lifecycle.
     */
    override fun getHostFragmentManager(): FragmentManager = childFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_layout_teamhum_home, container, false)

    /**
     * The order matters. The user and team fields must be loaded before the first rebuild reads
     * them, and the team observer and swipe listener are attached only after the first set of
     * sections exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadUser()
        setupTeamHeader()
        refreshAllSections()
        observeTeamChange()
        setupSwipeRefresh()
    }

    /**
     * The name argument is ignored. A retry only hides the error layout and rebuilds every
     * section.
     */
    override fun onRetryWithName(name: String?) {
        requireView().findViewById<View>(R.id.layoutExceptionTeamHumHome).visibility = View.GONE
        refreshAllSections()
    }

    override fun onSnackRetry() {
        super.onSnackRetry()
        refreshAllSections()
    }

    /**
     * Releases only the sections kept in fields. The nudges section and the word cloud fragment
     * are not part of this list.
     */
    override fun onDestroy() {
        super.onDestroy()
        kudosCard?.dispose()
        ideaCard?.unsubscribeEvents()
        surveyCard?.dispose()
        oneOnOneCard?.dispose()
    }


    private fun initViewModel() {
        // The class is read from the injected instance itself. This requires the lateinit field to
        // be injected before onCreate reaches this point, or the access throws. The instance is
        // then replaced by one scoped to this fragment.
        mTeamHumHomePageViewModel = ViewModelProvider(this, viewModelFactory).get(mTeamHumHomePageViewModel::class.java)
        mTeamChangeViewModel = ViewModelProvider(this, viewModelFactory).get(TeamSearchViewModel::class.java)
    }

    private fun loadUser() {
        // A null stored object yields a null user. An object of another type would make the cast
        // throw, because this is a plain cast to a nullable type.
        currentUser = getCustomPreference().getObject("USER_OBJECT", User::class.java as Class<Any>) as User?
    }

    private fun setupTeamHeader() {
        teamId = customPreference.getLong("teamId")
        teamName = helper.getTeamDisplayName(getFragmentContext())

        requireView().findViewById<TextView>(R.id.teamHumTvTeamName).text = teamName
        // The header shows teamName. The click handler passes this item to the team change dialog,
        // which is why it is built from the same two values.
        currentTeam = TeamResponseItem(teamName = teamName, teamId = teamId)

        requireView().findViewById<LinearLayout>(R.id.teamHumTeamHeader).setOnClickListener {
            currentTeam?.let {
                logEvent("user_list_action","people_team_search","People")
                launchTeamChange(it)
            }
        }
    }

    private fun observeTeamChange() {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is registered again on the next onViewCreated. The fields are updated before the rebuild
        // because every section builder reads them.
        mTeamChangeViewModel.teamResult.observe(viewLifecycleOwner, Observer { teamResponseItem ->
            currentTeam = teamResponseItem
            teamId = teamResponseItem.teamId
            teamName = teamResponseItem.teamName
            refreshAllSections()
            requireView().findViewById<TextView>(R.id.teamHumTvTeamName).text = teamResponseItem.teamName
        })
    }

    private fun refreshAllSections() {
        val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.teamHumRefreshHome)
        // Stopping the spinner here means a swipe refresh ends as soon as the views are rebuilt,
        // not when their data arrives.
        if (refresh.isRefreshing) refresh.isRefreshing = false

        requireView().findViewById<View>(R.id.layoutExceptionTeamHumHome).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum).findViewById<LinearLayout>(R.id.teamHumContainer).removeAllViews()

        // Each old section is released before its field is cleared. The container's views are
        // already removed above, so the new sections start from an empty layout.
        kudosCard?.dispose()
        kudosCard = null
        ideaCard?.unsubscribeEvents()
        ideaCard = null
        surveyCard?.dispose()
        surveyCard = null
        oneOnOneCard?.dispose()
        oneOnOneCard = null

        // The call order sets the vertical order in the container: nudges, task board, one-on-one
        // section, engagement survey, word cloud, ideation section.
        addFeedbackCard()
        addKudosCard()
        addIdeaCard()
        addMembersCard()
        addWordCloud()
        addOneOnOneCard()
    }

    private fun addFeedbackCard() {
        // A missing teamId is passed as 0 rather than skipping this section. The object is not
        // stored; only its root view is added.
        NudgesSection(
            getFragmentContext(), teamId ?: 0,
            mTeamHumHomePageViewModel, this,
            getCustomPreference(),
            getHelper(),
            currentUser?.userProfile?.name, entitlementHelper
        ).apply {
            requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum).findViewById<LinearLayout>(R.id.teamHumContainer).addView(getRootView())
        }
    }

    private fun addKudosCard() {
        // The task board is added only when tasks are entitled. The field stays null when the
        // check fails.
        if (entitlementHelper.isTaskEnabled()) {
            // teamId is passed as is, possibly null. The sections below are skipped entirely when
            // it is null.
            kudosCard = TeamHumTaskBoard(
                getFragmentContext(), teamId, this,
                mTeamHumHomePageViewModel, true,
                getCustomPreference(),
                getHelper()
            ).apply {
                requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum).findViewById<LinearLayout>(R.id.teamHumContainer).addView(getView())
            }
        }
    }

    private fun addIdeaCard() {
        if (entitlementHelper.isOneToOneEnabled()) {
            // Needs both the one-to-one entitlement and a non-null teamId. If either is missing,
            // ideaCard stays null.
            ideaCard = teamId?.let { teamHumId ->
                OneOnOneSection(
                    getFragmentContext(), teamId = teamHumId,
                    iTeamHumHomeActivityBaseCommunicator = this,
                    mTeamHumHomePageViewModel = mTeamHumHomePageViewModel,
                    mCustomPreference = getCustomPreference(),
                    mHelper = getHelper()
                ).apply {
                    requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum)
                        .findViewById<LinearLayout>(R.id.teamHumContainer)
                        .addView(createRootView())
                }
            }
        }
    }

    private fun addMembersCard() {
        // Unlike the other sections, this one has no entitlement check. It is added whenever
        // teamId is non-null.
        surveyCard = teamId?.let {
            EngagementSurveyView(getFragmentContext(), it, mTeamHumHomePageViewModel, teamName, getCustomPreference(), this, getHelper(), currentUser?.userProfile?.name).apply {
                requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum).findViewById<LinearLayout>(R.id.teamHumContainer).addView(getView())
            }
        }
    }

    private fun addOneOnOneCard() {
        if (entitlementHelper.isIdeateEnabled()) {
            // The ideation section depends on the ideate entitlement, whatever the field name
            // suggests.
            oneOnOneCard = teamId?.let { id ->
                TeamHumIdeationSection2(
                    getFragmentContext(), id, this, mTeamHumHomePageViewModel, getCustomPreference(),
                    getHelper()
                ).apply {
                    requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum)
                        .findViewById<LinearLayout>(R.id.teamHumContainer)
                        .addView(getRootViewWithMargins())
                }
            }
        }
    }


    private fun addWordCloud() {
        // A new holder is created on each rebuild because removeAllViews detached the previous
        // one. It gets the fixed id so the transaction below can find it, plus a 16dp top margin.
        val flWordCloud = FrameLayout(getFragmentContext()).apply {
            id = R.id.fl_word_cloud
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            UiExtensions.setMargins(this, 0, DimensionUtils.dpToPx(getFragmentContext(), 16f), 0, 0)
        }

        // The holder must be in the view tree before the transaction runs. Commit is asynchronous,
        // and it resolves the container id when it executes.
        requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum).findViewById<LinearLayout>(R.id.teamHumContainer).addView(flWordCloud)

        // A missing teamId is sent to the word cloud as 0.
        val args = Bundle().apply { putLong("TeamId", teamId ?: 0) }
        wordCloudFragment = WordCloudFragment().apply { arguments = args }

        childFragmentManager.beginTransaction().apply {
            wordCloudFragment?.let {
                replace(R.id.fl_word_cloud, it)
                commit()
            }
        }
    }

    override fun hideProgress() {
        // Hiding progress here means rebuilding every section. Each call discards and recreates
        // all the cards.
        refreshAllSections()
    }

    override fun showMessage(nudgesType: String, nudgeDecisionType: String) {
        // Routing examples: ("RECOGNITION", "NUDGE_DECISION_FOR_GOOD_JOB") opens the recognition
        // home, and any other recognition decision opens the create dialog with both strings.
        // "SURVEY" reacts only to the two listed decisions. "ONE_2_ONE" ignores the decision, and
        // unknown types do nothing.
        when (nudgesType) {
            "SURVEY" -> {
                if (nudgeDecisionType == "NUDGE_DECISION_NO_ACTION_TAKEN" ||
                    nudgeDecisionType == "NUDGE_DECISION_FOR_LAST_POSTED") {

                    openSurveyType()

                }
            }
            "RECOGNITION" -> {
                if (nudgeDecisionType == "NUDGE_DECISION_FOR_GOOD_JOB") {
                    openRecognizeHome()
                } else {
                    showRecognizeCreateDialog(CreateNudgeUserRequest(nudgesType, nudgeDecisionType))
                }
            }
            "IDEA" -> {
                if (nudgeDecisionType == "NUDGE_DECISION_FOR_GOOD_JOB") {
                    openAllIdeas()
                } else {
                    showChallengeCreateDialog(CreateNudgeUserRequest(nudgesType, nudgeDecisionType))
                }
            }
            "ONE_2_ONE" -> {
                openAllOneOnOne()
            }
        }
    }

    private fun showRecognizeCreateDialog(
        createNudgeUserRequest: CreateNudgeUserRequest
    ) {
        // Nothing is shown when teamId is null. The sections are rebuilt only when the saved list
        // is non-empty.
        teamId?.let { id ->
            RecognizeCreateDialogFragment.FACTORY.create(
                assigneeSource = AssigneeSource.NUDGE_RECOGNITION.name,
                taskTeamId = id,
                createNudgeUserRequest = createNudgeUserRequest
            ).apply {
                setOnRecognitionSaved { list ->
                    if (!UiExtensions.isNullOrEmpty(list)) {
                        refreshAllSections()
                    }
                }

                show(this@TeamHumHomeFragment.childFragmentManager, "RecognizeCreateDialogFragment")
            }
        }
    }

    private fun showChallengeCreateDialog(
        createNudgeUserRequest: CreateNudgeUserRequest
    ) {
        // The lambda parameter shadows the teamId field and holds its non-null value. A failed
        // submit leaves the screen unchanged.
        teamId?.let { teamId ->
            val fragment = ChallengeCreateDialogFragment.newInstance(
                teamId = teamId,
                type = AssigneeSource.NUDGE_IDEA.name,
                nudgeUserRequest = createNudgeUserRequest
            )

            fragment.setOnSubmitCallback { _, isSuccess ->
                if (isSuccess) {
                    refreshAllSections()
                }
            }

            fragment.show(childFragmentManager, "ChallengeCreateDialogFragment")
        }
    }

    private fun openAllIdeas(){
        val intent = Intent(getBaseActivity(), AllIdeaActivity::class.java).apply {
            putExtra("TeamId",teamId)
        }
        getBaseActivity().startActivity(intent)
    }

    private fun openAllOneOnOne(){
        val intent = Intent(getBaseActivity(), AllOneOnOneActivity::class.java).apply {
            putExtra("TeamId",teamId)
        }
        getBaseActivity().startActivity(intent)
    }

    private fun openRecognizeHome(){
        // No team extra is sent, unlike the ideas and one-on-one screens.
        val intent = Intent(getBaseActivity(), RecognizeHomeActivity::class.java)
        getBaseActivity().startActivity(intent)
    }

    private fun openSurveyType() {
        val intent = Intent(activity, TeamHumSurveyTypeActivity::class.java).apply {
            putExtra("TeamId", teamId)
            putExtra("TEAMHUM_USERNAME", teamName)
        }
        // The request code must match the check in onActivityResult, or a completed survey will
        // not trigger a rebuild.
        startActivityForResult(intent, 2002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A rebuild needs RESULT_OK, non-null data and the completion flag set to true. A missing
        // flag reads as false.
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK && data != null) {
            val isCompleted = data.getBooleanExtra("IS_SURVEY_COMPLETED", false)
            if (isCompleted) {
                refreshAllSections()  // Updates the TeamHum screen after survey completion
            }
        }
    }

    override fun getActivitySnackBar(snackBarText: String, duration: Int, actionRes: Int?): Snackbar {
        // Snackbars for the sections are anchored on this fragment's root constraint layout.
        return getSnackBar(requireView().findViewById<ConstraintLayout>(R.id.clTeamhumHome), snackBarText, duration)
    }

    override fun showActivityApiException(emptyView: View, title: String?, message: String?, showRetry: Boolean, showEmptyState: Boolean, tag: String?, isCancelable: Boolean) {
        showApiException(emptyView, title, message, showRetry, showEmptyState, tag, isCancelable)
    }

    private fun launchTeamChange(currentTeam: TeamResponseItem) {
        // A new dialog instance is created on every header click and hosted in the child fragment
        // manager.
        mTeamChangeFragment = TeamChangeFragment.factory.create(currentTeam, defaultModal = false, openAsDialogFragment = true)
        mTeamChangeFragment.show(childFragmentManager, "TeamChangeFragment")
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.teamHumRefreshHome).apply {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener {
                // The error layout, progress bar and container are reset before the rebuild, which
                // also stops the refresh indicator.
                requireView().findViewById<View>(R.id.layoutExceptionTeamHumHome).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.nsvTeamHum).findViewById<LinearLayout>(R.id.teamHumContainer).removeAllViews()
                refreshAllSections()
            }
        }
    }
}
