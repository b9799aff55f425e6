/*
 * Lets a user edit the filter for a team leave list and hands the result back to the caller.
 * onCreate reads a TeamLeaveFilterParam from the launching intent and fills the screen from it:
 * requested-by and reporting-manager avatar rows, team and location search fragments, and the
 * show-immediate switch. The two avatar rows open PeopleActivity; filterType records which row did
 * so, and onActivityResult uses it to route the picked people. Apply copies the view models' team
 * and location selections and the switch state into the same param object and returns it with
 * RESULT_OK; Reset empties every selection.
 */
package com.elvavel.app.features.leave.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.LocationSearchViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.leave.model.TeamLeaveFilterParam
import javax.inject.Inject

class MyTeamLeaveFilterActivity : BaseActivity(TAG) {
    companion object {
        private val TAG = MyTeamLeaveFilterActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var locationSearchViewModel: LocationSearchViewModel
    private lateinit var teamSearchViewModel: TeamSearchViewModel

    /**
     * Set just before a people picker is launched and read in onActivityResult, so it survives
     * recreation through onSaveInstanceState.
     */
    private lateinit var filterType: String

    /**
     * The intent extra is read once; every later access returns the same, possibly null, object,
     * which this screen mutates in place and sends back on Apply.
     */
    private val filterParamLazy = lazy {
        intent.getParcelableExtra<TeamLeaveFilterParam>("FILTER_PARAM")
    }

    lateinit var itemLayout: AvatarRowCalculator
    private var assigneeItems: MutableList<AssigneeResponseListItem> = mutableListOf()
    private var assignees: ArrayList<AssigneesItem> = ArrayList()

    lateinit var locationSearchFragment: LocationSearchFragment
    lateinit var teamSearchFragment: TeamSearchFragment
    lateinit var reportingManagerItemLayout: AvatarRowCalculator

    private val filterParam get() = filterParamLazy.value

    override fun getScreenName(): String = "Leave My Team Filter"

    /**
     * Only finishes, so a result set earlier by Apply or the toolbar stays in place; the system
     * back button sets none and the caller sees the default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun initViewModels() {
        locationSearchViewModel = ViewModelProvider(this, viewModelFactory)[LocationSearchViewModel::class.java]
        teamSearchViewModel =
            ViewModelProvider(this, viewModelFactory)[TeamSearchViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_team_filter)
        // Restores the picker branch if the activity was recreated while PeopleActivity was open.
        savedInstanceState?.getString("filterType")?.let { filterType = it }

        setupToolbar()
        initViewModels()
        setupRequestedByList()
        setupTeamSearch()
        setupLocationSearch()
        applyShowImmediate()
        // The reporting-manager card stays hidden and its row is never built unless the user has
        // leave admin rights.
        if (hasLeaveAdminRights()) {
            setupReportingManagerList()
        }
        setupClickListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::filterType.isInitialized) outState.putString("filterType", filterType)
    }

    /**
     * With no filter param the switch keeps its layout default.
     */
    private fun applyShowImmediate() {
        filterParam?.let {
            val showImmediate = it.showImmediate
            findViewById<SwitchCompat>(R.id.switch_myteam_filter).isChecked = showImmediate
        }
    }

    /**
     * Seeding the view model before the fragment is added lets the fragment start with the
     * caller's earlier picks; LinkedHashSet drops nulls and duplicates but keeps their order.
     */
    private fun setupLocationSearch() {
        filterParam?.selectedLocationApiResponse?.let {
            locationSearchViewModel.locationItems = LinkedHashSet(it.filterNotNull())
        }
        locationSearchFragment.setOnBoardingMode(true)
        UiExtensions.addFragment(this, locationSearchFragment, R.id.frame_myteam_filter_location_search, "LocationSearchSearchFragment")
    }

    private fun setupTeamSearch() {
        filterParam?.selectedTeamsApiResponse?.let {
            teamSearchViewModel.selectedTeams = LinkedHashSet(it.filterNotNull())
        }
        UiExtensions.addFragment(this, teamSearchFragment, R.id.frame_myteam_filter_team_search, "TeamSearchSearchFragment")
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.title_filter)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    /**
     * An unchecked switch counts as an applied filter in isFilterApplied.
     */
    private fun isSwitchOff(): Boolean {
        return !findViewById<CompoundButton>(R.id.switch_myteam_filter).isChecked
    }

    private fun hasSelectedTeams(): Boolean {
        return teamSearchViewModel.selectedTeams.isNotEmpty()
    }

    /**
     * The current selection goes along so the picker can preselect it; request code 1005 is what
     * onActivityResult checks for.
     */
    private fun openPeoplePicker(peopleType: Int, assignees: List<AssigneeResponseListItem?>?, title: String?) {
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        intent.putParcelableArrayListExtra("selectedAssigneeList", assignees as ArrayList<out Parcelable?>?)
        intent.putExtra("peopleSearchTitle", title)
        startActivityForResult(intent, 1005)
    }

    /**
     * Clears the param's stored lists in place, so if Apply follows, the same object returns empty
     * selections.
     */
    private fun resetFilters() {
        (filterParam?.requestedByList as? MutableList<*>)?.clear()
        (filterParam?.requestedBy as? MutableList<*>)?.clear()
        assignees.clear()
        itemLayout.bindViews(findViewById(R.id.rv_requested_by), findViewById(R.id.frame_assignee_list), findViewById(R.id.rv_requested_by), assignees)
        itemLayout.setupAdapter(true)

        // The fragments clear the team and location selections; Apply then reads the empty view
        // model sets.
        teamSearchFragment.clearSelection()
        locationSearchFragment.clearSelection()

        (filterParam?.reportingManagerUsersList as? MutableList<*>)?.clear()
        (filterParam?.reportingManagerIds as? MutableList<*>)?.clear()
        reportingManagerAssignees.clear()
        reportingManagerItemLayout.bindViews(findViewById(R.id.rv_reporting_manager), findViewById(R.id.frame_assignee_list), findViewById(R.id.rv_reporting_manager), reportingManagerAssignees)
        reportingManagerItemLayout.setupAdapter(true)
        // Reset puts the switch back to checked, which isFilterApplied treats as no filter.
        findViewById<SwitchCompat>(R.id.switch_myteam_filter).isChecked = true
    }

    /**
     * Locations without an id are dropped, so the id list can be shorter than the selection.
     */
    private fun collectLocationIds(): List<Long> =
        locationSearchViewModel.locationItems
            .filterNotNull()
            .mapNotNull { location -> location.id?.toLong() }

    private fun collectTeamIds(): List<Long> =
        teamSearchViewModel.selectedTeams
            .filterNotNull()
            .mapNotNull { team -> team.teamId?.toLong() }

    /**
     * Any one condition is enough, for example a single picked location, or no picks at all with
     * the switch turned off. Teams and the switch are read live from the screen, while people and
     * locations come from the param, so Apply must store locationIds first.
     */
    private fun isFilterApplied(): Boolean {
        return when {
            filterParam?.requestedBy?.isNullOrEmpty() == false -> true
            filterParam?.reportingManagerIds?.isNullOrEmpty() == false -> true
            filterParam?.locationIds?.isNullOrEmpty() == false -> true
            hasSelectedTeams() || isSwitchOff() -> true
            else -> false
        }
    }

    private fun isShowImmediate(): Boolean {
        return findViewById<CompoundButton>(R.id.switch_myteam_filter).isChecked
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tv_filter_reset).setOnClickListener { resetFilters() }

        findViewById<TextView>(R.id.tv_filter_apply).setOnClickListener {

            // Runs before isFilterApplied below so that check sees the current location ids and
            // not the ones passed in.
            filterParam?.locationIds = collectLocationIds()

            filterParam?.selectedLocationApiResponse = ArrayList(locationSearchViewModel.locationItems)

            filterParam?.selectedTeamsApiResponse = ArrayList(teamSearchViewModel.selectedTeams)

            filterParam?.teamIds = collectTeamIds()

            filterParam?.apply {
                this.isFilterApplied = isFilterApplied()
            }

            filterParam?.apply {
                this.showImmediate = isShowImmediate()
            }

            val intent = Intent()
            // The mutated input object is returned as the result; if the intent carried no param
            // this puts null.
            intent.putExtra("FILTER_PARAM", filterParam)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }


    /**
     * Shared by both avatar rows. The tap handler tells them apart by comparing the given
     * RecyclerView with rv_requested_by, so any other view opens the reporting-manager picker.
     */
    private fun setupAssigneeList(
        recyclerView: RecyclerView?,
        frame: FrameLayout?,
        assigneeList: List<AssigneesItem?>?,
        itemLayout: AvatarRowCalculator,
    ) {
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        itemLayout.bindViews(recyclerView, frame, recyclerView, assigneeList)
        itemLayout.setAdapterDialogInterface {
            val isRequestedBy = recyclerView == findViewById<RecyclerView>(R.id.rv_requested_by)
            if (isRequestedBy) {
                // Must be set before the picker starts, because onActivityResult branches on it.
                filterType = "recognizedBy"
                openPeoplePicker(2, filterParam?.requestedByList, getString(R.string.requested_by))
            } else {
                filterType = "reportingManager"
                openPeoplePicker(2, filterParam?.reportingManagerUsersList, getString(R.string.leave_manager))
            }
        }
        itemLayout.setShowMoreIndicator(true)
        // Run after bindViews so the row is sized for the list just bound.
        itemLayout.calculateItemCount()
        itemLayout.setupAdapter(true)
    }


    /**
     * Built from reportingManagerItems at setup and rebuilt from each picker result; the row's
     * adapter displays this list.
     */
    private var reportingManagerAssignees = ArrayList<AssigneesItem>()
    private var reportingManagerItems: MutableList<AssigneeResponseListItem> = mutableListOf()

    private fun setupReportingManagerList() {
        findViewById<CardView>(R.id.cv_filter_reporting_manager).visibility = View.VISIBLE
        // Only non-null entries from the param are copied, then turned into AssigneesItem rows of
        // name, id, image and status.
        filterParam?.reportingManagerUsersList?.let { reportingManagerItems.addAll(it.filterNotNull()) }
        reportingManagerItems.toList().forEach { item ->
            reportingManagerAssignees.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        name = item?.name,
                        userId = item?.userId,
                        profileImg = item?.profileImg,
                        status = item?.status
                    )
                )
            )
        }

        // Row creation is deferred to the views' message queue, so reportingManagerItemLayout is
        // not initialized when onCreate returns.
        findViewById<RecyclerView>(R.id.rv_reporting_manager).post {
            findViewById<FrameLayout>(R.id.frame_assignee_list).post {
                reportingManagerItemLayout = AvatarRowCalculator(helper)
                setupAssigneeList(
                    findViewById(R.id.rv_reporting_manager),
                    findViewById(R.id.frame_assignee_list),
                    reportingManagerAssignees,
                    reportingManagerItemLayout
                )
            }
        }
    }

    private fun setupRequestedByList() {
        // Same conversion as the reporting-manager row: non-null requested-by users become
        // AssigneesItem entries for display.
        filterParam?.requestedByList?.let { assigneeItems.addAll(it.filterNotNull()) }
        assigneeItems.toList().forEach { item ->
            assignees.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        name = item?.name,
                        userId = item?.userId,
                        profileImg = item?.profileImg,
                        status = item?.status
                    )
                )
            )
        }

        // itemLayout is assigned only when these posted tasks run, after onCreate has returned.
        findViewById<RecyclerView>(R.id.rv_requested_by).post {
            findViewById<FrameLayout>(R.id.frame_assignee_list).post {
                itemLayout = AvatarRowCalculator(helper)
                setupAssigneeList(findViewById(R.id.rv_requested_by), findViewById(R.id.frame_assignee_list), assignees, itemLayout)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results from other requests, or a cancelled picker, leave the filter unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
            val assigneeResponseList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
            // "recognizedBy" is the filter type used for the requested-by picker
            when (filterType) {
                "recognizedBy" -> {
                    val recognizedByIdList = ArrayList<Long>()
                    recognizedByIdList.clear()
                    assignees.clear()
                    // The picker's list replaces the old one; a null list leaves requestedByList
                    // null, empties the row and sets requestedBy to an empty list.
                    filterParam?.requestedByList = assigneeResponseList
                    if (assigneeResponseList != null) {
                        assigneeResponseList.toList().forEach { item ->
                            assignees.add(
                                AssigneesItem(
                                    userDetails = UserDetails(
                                        name = item?.name,
                                        userId = item?.userId,
                                        profileImg = item?.profileImg,
                                        status = item?.status
                                    )
                                )
                            )
                        }
                        // A user with a null id is stored as 0, so three picks where one lacks an
                        // id give requestedBy of two ids plus 0.
                        assigneeResponseList.forEach { item ->
                            recognizedByIdList.add(item?.userId ?: 0L)
                        }
                    }
                    // Filled here so isFilterApplied sees the new ids when Apply is pressed.
                    filterParam?.requestedBy = recognizedByIdList
                    itemLayout.bindViews(findViewById(R.id.rv_requested_by), findViewById(R.id.frame_assignee_list), findViewById(R.id.rv_requested_by), assignees)
                    itemLayout.setupAdapter(true)
                }
                "reportingManager" -> {
                    val reportingManagerIdList = ArrayList<Long>()
                    reportingManagerAssignees.clear()
                    reportingManagerIdList.clear()
                    // Mirrors the requested-by branch: users, ids (0 for a missing id) and the
                    // displayed row are all replaced by the picker's result.
                    filterParam?.reportingManagerUsersList = assigneeResponseList
                    if (assigneeResponseList != null) {
                        assigneeResponseList.toList().forEach { item ->
                            reportingManagerAssignees.add(
                                AssigneesItem(
                                    userDetails = UserDetails(
                                        name = item?.name,
                                        userId = item?.userId,
                                        profileImg = item?.profileImg,
                                        status = item?.status
                                    )
                                )
                            )
                        }
                        assigneeResponseList.forEach { item ->
                            reportingManagerIdList.add(item?.userId ?: 0L)
                        }
                    }
                    filterParam?.reportingManagerIds = reportingManagerIdList
                    val reportingViewId = R.id.rv_reporting_manager
                    // Rebinding with the refilled list and rebuilding the adapter is what shows
                    // the new selection.
                    reportingManagerItemLayout.bindViews(findViewById(reportingViewId), findViewById(R.id.frame_assignee_list), findViewById(reportingViewId), reportingManagerAssignees)
                    reportingManagerItemLayout.setupAdapter(true)
                }
            }
        }
    }
}
