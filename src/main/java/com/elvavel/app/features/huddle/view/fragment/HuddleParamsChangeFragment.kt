/*
 * Hosts a huddle dashboard that stacks child fragments for stats, check-ins, tasks and, outside
 * the Self tab, team stats, all filtered by one scope, team, check-in date and huddle id. onCreate
 * builds the view models and reads the arguments. onViewCreated then works out the scope and team
 * from the huddle and tab types, and only after that creates the children, so they start with
 * those values. Later, a team selection from the view model or a call to updateDateAndId changes
 * the shared fields and pushes them into every child through refreshAllFragments. Each child is
 * looked up by tag before being added, so a recreated screen reuses the restored ones.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.huddle.helper.HuddleTabType
import com.elvavel.app.features.huddle.helper.HuddleType
import com.elvavel.app.huddle.types.ReportType
import com.elvavel.app.features.huddle.model.HuddleRequestParams
import com.elvavel.app.features.huddle.model.UserCheckInParams
import com.elvavel.app.huddle.viewmodel.UserCheckInViewModel as HuddleCheckinListVM
import com.elvavel.app.huddle.viewmodel.TeamSearchViewModel as HuddleTeamChangeViewModel
import com.elvavel.app.preference.PreferenceStore
import kotlinx.android.synthetic.main.fragment_huddle_viewpager.*
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

class HuddleParamsChangeFragment : BaseFragment() {

    // --- Dependencies & State ---
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var huddleTeamChangeViewModel: HuddleTeamChangeViewModel
    private lateinit var checkinListViewModel: HuddleCheckinListVM
    private var selectedTeam: TeamResponseItem? = null
    private lateinit var teamChangeFragment: HuddleTeamChangeFragment
    private lateinit var statsFragment: HuddleStatsFragment
    /**
     * Defaults that readArguments and applyHuddleType overwrite. teamId is nullable because a team
     * selection whose response is null stores null here.
     */
    private  var tabType = HuddleTabType.Self
    private  var huddleId :Long= 0L
    private  var teamId :Long?= 0L
    private  var teamName :String?= ""
    private  var teamScope :ReportType= ReportType.TEAM
    private var huddleType = HuddleType.DEFAULT
    /**
     * Epoch milliseconds used as the date filter for every child. readArguments replaces the init
     * value whenever arguments are set.
     */
    private  var checkInDate :Long
    @Inject
    lateinit var mHuddleDashboardCheckInListFragment: HuddleDashboardCheckInListFragment
    /**
     * Stays null until the team tab is first tapped, because setupTeamStatsFragment creates it
     * lazily; refreshTasks therefore reaches it through a safe call.
     */
    private var teamStatsFragment: HuddleTeamStatsDashboardFragment? = null
    private lateinit var taskDashboardFragment: HuddleTaskDashboardFragment

    init {
        // timeInMillis is the same instant in any time zone, so the UTC calendar only supplies the
        // current time.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        checkInDate = calendar.timeInMillis
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_huddle_viewpager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // applyHuddleType must run first. It sets teamScope, teamId and teamName, which the stats,
        // check-in and task fragments read when they are created, and it needs the inflated view
        // for the header.
        applyHuddleType()
        setupStatsFragment()
        setupTabs()
    }
    /**
     * A restored HuddleStatsFragment is kept and the method returns early, since the child manager
     * re-adds it after recreation and adding again would create a second copy. Otherwise a new one
     * is built from the current fields and added to huddle_frame_stats.
     */
    private fun setupStatsFragment() {
        (childFragmentManager.findFragmentByTag("HuddleStatsFragment") as? HuddleStatsFragment)?.let { statsFragment = it; return }
        statsFragment = HuddleStatsFragment.create(HuddleRequestParams(teamScope, checkInDate, teamIds = teamId, huddleId = huddleId))
        childFragmentManager.beginTransaction().add(R.id.huddle_frame_stats, statsFragment, "HuddleStatsFragment").commit()
    }
    private fun setupTabs() {
       showCheckinList()
        setupTaskFragment()
        // The Self tab shows no tab holder, so only the stats, check-in and task frames appear and
        // team stats are never created there.
        if (tabType == HuddleTabType.Self) {
            requireView().findViewById<LinearLayout>(R.id.huddle_tab_holder).visibility = View.GONE
        } else {
            styleTabHolder()
            requireView().findViewById<LinearLayout>(R.id.huddle_tab_holder).visibility = View.VISIBLE

            // Default tab on load
            highlightTab(huddle_user_tab, huddle_user_team)

            // Tab click listeners
            bindTabListeners()
        }
    }
    /**
     * The user tab shows the task and check-in frames and hides the team frame; the team tab does
     * the reverse. Frames are only hidden, not removed, so hidden children keep their state
     * between taps.
     */
    private fun bindTabListeners() {

        huddle_user_tab.setOnClickListener {
            highlightTab(huddle_user_tab, huddle_user_team)

            requireView().findViewById<FrameLayout>(R.id.huddle_frame_tasks).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.huddle_frame_checkin).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.huddle_frame_team).visibility = View.GONE

        }

        huddle_user_team.setOnClickListener {
            highlightTab(huddle_user_team, huddle_user_tab)

            requireView().findViewById<FrameLayout>(R.id.huddle_frame_tasks).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.huddle_frame_checkin).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.huddle_frame_team).visibility = View.VISIBLE

            setupTeamStatsFragment()
        }
    }
    /**
     * For example, tapping huddle_user_team calls highlightTab(team, user): team gets white text
     * on the accent colour, and user gets accent text on a transparent background.
     */
    private fun highlightTab(selected: TextView, unselected: TextView) {
        selected.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white))
        selected.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent))

        unselected.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent))
        unselected.setBackgroundColor(
            ContextCompat.getColor(
                getBaseContext(),
                R.color.huddle_transparent
            )
        )
    }


    // --- Subfragment Creation ---
    private fun showCheckinList(){
        // The list gets its filter only through the view model: teamScope, checkInDate formatted
        // by the helper as yyyy-MM-dd, teamId and huddleId. Params are set on every call, but the
        // fragment is added only when its tag is absent.
        checkinListViewModel.setParams(UserCheckInParams(teamScope,getHelper().getDateFormat("yyyy-MM-dd").format(checkInDate),teamId,huddleId = huddleId))
        if (childFragmentManager.findFragmentByTag("HuddleDashboardCheckInListFragment") == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(
                R.id.huddle_frame_checkin,
                mHuddleDashboardCheckInListFragment,
                "HuddleDashboardCheckInListFragment",
            )
            transaction.commit()
        }
        requireView().findViewById<FrameLayout>(R.id.huddle_frame_checkin).visibility = View.VISIBLE
    }
    private fun setupTaskFragment() {
        view?.findViewById<FrameLayout>(R.id.huddle_frame_tasks)?.visibility = View.VISIBLE
        (childFragmentManager.findFragmentByTag("HuddleTaskDashboardFragment") as? HuddleTaskDashboardFragment)?.let { taskDashboardFragment = it; return }
        // Tasks receive 0L when teamId is null, while stats and check-ins receive the null teamId
        // as it is.
        taskDashboardFragment = HuddleTaskDashboardFragment.newInstance(
            teamType = teamScope,
            teamId = teamId ?: 0L,
            filteredDate = checkInDate,
            huddleId = huddleId
        )

        childFragmentManager.beginTransaction()
            .add(
                R.id.huddle_frame_tasks,
                taskDashboardFragment,
                "HuddleTaskDashboardFragment"
            )
            .commit()
    }
    /**
     * Checks the field first, then the tag for a restored instance, and only then creates and adds
     * one. The !! below holds because the field was assigned just before.
     */
    private fun setupTeamStatsFragment() {
        // Lazy init
        if (teamStatsFragment == null) teamStatsFragment = childFragmentManager.findFragmentByTag("HuddleTeamStatsDashboardFragment") as? HuddleTeamStatsDashboardFragment
        if (teamStatsFragment == null) {
            teamStatsFragment = HuddleTeamStatsDashboardFragment.newInstance(
                teamType = teamScope,
                teamId = teamId ?: 0L,
                filteredDate = checkInDate,
                huddleId = huddleId
            )

            childFragmentManager.beginTransaction()
                .add(
                    R.id.huddle_frame_team,
                    teamStatsFragment!!,
                    "HuddleTeamStatsDashboardFragment"
                )
                .commit()
        }
    }
    // --- Team Change Dialog ---
    private fun showTeamChangeDialog(selectedTeam: TeamResponseItem) {
        // The dialog goes on the child manager, seeded with teamScope, the given team and
        // huddleId.
        teamChangeFragment = HuddleTeamChangeFragment.Companion.newInstance(
            teamScope,
            selectedTeam,
            huddleId = huddleId
        )
        teamChangeFragment.show(childFragmentManager, "HuddleTeamChangeFragment")
    }
    private fun observeTeamChange() {
        // Each emitted selection replaces the header text, teamId and teamName, then pushes the
        // new team to all children. A null response sets teamId and teamName to null.
        huddleTeamChangeViewModel.getSelectedTeam().observe(viewLifecycleOwner) { response ->
            this.selectedTeam = response
            huddle_team_name.text = response?.teamName
            teamId = this.selectedTeam?.teamId
            teamName = this.selectedTeam?.teamName
            refreshAllFragments()
        }
    }
    /**
     * statsFragment and taskDashboardFragment are lateinit, so this must only run after
     * setupStatsFragment and setupTabs; otherwise it throws UninitializedPropertyAccessException.
     */
    private fun refreshAllFragments() {
        refreshCheckins()
        refreshStats()
        refreshTasks()
    }
    private  fun bindTeamHeader(){
        // The name is hidden only for PH_ROOT_TEAM in the Self tab. Nothing here makes it visible
        // again, so a DYNAMIC huddle keeps it hidden.
        if (teamName== "PH_ROOT_TEAM"&& tabType==HuddleTabType.Self) {
            huddle_team_name.visibility =View.GONE
        }
        huddle_team_name.text = teamName
        huddle_company_name.text = customPreference.getString("Customer_Name")
        // Seeds selectedTeam from the current name and id, so the change-team button opens the
        // dialog with a starting team until observeTeamChange replaces it.
        selectedTeam = TeamResponseItem(teamName, teamId)

        huddle_change_team.setOnClickListener {
            selectedTeam?.let { showTeamChangeDialog(it) }
        }
    }
    private fun styleTabHolder() {
        val container = requireView().findViewById<LinearLayout>(R.id.huddle_tab_holder)
        // The cast requires the tab holder's background to be a GradientDrawable, or it throws
        // ClassCastException. mutate gives this view its own drawable state, so the stroke and
        // radius don't change other views that share the same background resource.
        val drawable = container.background as GradientDrawable
        drawable.mutate()
        drawable.setStroke(
            resources.getDimensionPixelSize(R.dimen.xx_small),
            ContextCompat.getColor(getBaseActivity(), R.color.colorAccent)
        )
        drawable.cornerRadius = resources.getDimension(R.dimen.x_small)
    }
    /**
     * Replaces the check-in date and huddle id together, then refreshes every child fragment
     * already created. The id comes first, as HuddleTabsAdapter passes them.
     */
    fun updateDateAndId(id :Long, date: Long){
        // Both fields are assigned before the refresh, so every child receives the new date and id
        // together.
        checkInDate = date
        huddleId =id
        refreshAllFragments()
    }
    private fun refreshCheckins() {
        checkinListViewModel.setParams(
            UserCheckInParams(
                teamScope,
                getHelper().getDateFormat("yyyy-MM-dd").format(checkInDate),
                teamId,
                huddleId = huddleId
            )
        )
    }

    private fun refreshStats() {
        val params = HuddleRequestParams(
            teamScope,
            checkInDate,
            teamIds = teamId,
            huddleId = huddleId
        )
        // The existing stats fragment is updated in place with a fresh params object instead of
        // being replaced.
        statsFragment.updateRequestParams(params)
    }
   private fun refreshTasks() {
       taskDashboardFragment.reload(
           filteredDate = checkInDate,
           teamId = teamId ?: 0L,
           huddleId = huddleId
       )

       // Team stats are only shown outside the Self tab
       if (tabType != HuddleTabType.Self) {
           teamStatsFragment?.updateFilter(
               newFilteredDate = checkInDate,
               newTeamId = teamId ?: 0L
           )
       }
    }
    private fun initViewModel() {
        // Both view models come from the injected factory and are scoped to this fragment, so they
        // outlive configuration changes and exist before onViewCreated uses them.
        huddleTeamChangeViewModel = ViewModelProvider(this, viewModelFactory)[HuddleTeamChangeViewModel::class.java]
        checkinListViewModel = ViewModelProvider(this, viewModelFactory)[HuddleCheckinListVM::class.java]
    }
    private fun readArguments() {
        arguments?.let {
            // tabType and huddleType keep their defaults when their keys are missing, while
            // Bundle.getLong returns 0 for a missing HUDDLE_ID or HUDDLE_CHECK_IN_DATE.
            it.getSerializable("tabType")?.let { type -> tabType = type as HuddleTabType }
            huddleId = it.getLong("HUDDLE_ID")
            it.getSerializable("HUDDLE_TYPE")?.let { type -> huddleType = type as HuddleType }
            checkInDate = it.getLong("HUDDLE_CHECK_IN_DATE")
        }
    }
    private fun applyHuddleType() {
        // Each branch sets teamScope, teamId and teamName before bindTeamHeader reads them, then
        // starts observing team changes. Self and DYNAMIC take the team from preferences and hide
        // the change button; Team and Organization start with teamId 0 and a label, and show it.
        when (huddleType) {
            HuddleType.DEFAULT -> {
                requireView().findViewById<TextView>(R.id.huddle_team_name).visibility = View.VISIBLE
                when (tabType) {
                    HuddleTabType.Self -> {
                        teamId = customPreference.getLong("teamId")
                        teamName = customPreference.getString("teamName")
                        huddle_change_team.visibility = View.GONE
                        teamScope = ReportType.SELF
                        bindTeamHeader()
                        observeTeamChange()
                    }
                    HuddleTabType.Team -> {
                        teamId = 0L
                        teamName = getString(R.string.all_teams)
                        huddle_change_team.visibility = View.VISIBLE
                        teamScope = ReportType.TEAM
                        bindTeamHeader()
                        observeTeamChange()
                    }
                    HuddleTabType.Organization -> {
                        teamId = 0L
                        teamName = getString(R.string.title_organization)
                        huddle_change_team.visibility = View.VISIBLE
                        teamScope = ReportType.ORG
                        bindTeamHeader()
                        observeTeamChange()
                    }
                    else -> {
                        bindTeamHeader()
                        observeTeamChange()
                    }
                }
            }
            HuddleType.DYNAMIC -> {
                teamId = customPreference.getLong("teamId")
                teamName = customPreference.getString("teamName")
                huddle_change_team.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.huddle_team_name).visibility = View.GONE
                teamScope = ReportType.DYNAMIC
                bindTeamHeader()
                observeTeamChange()
            }
            else -> {
                // Any other huddle type keeps every field default and only binds the header and
                // the observer.
                bindTeamHeader()
                observeTeamChange()
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so the view models and arguments are ready when
        // onViewCreated builds the children.
        initViewModel()
        readArguments()
    }

}
