/*
 * Edits the filter for the one-to-one home list. It reads a One2OneFilterParam from the launching
 * intent and restores it into checkboxes, date-range views, two avatar rows, a team search
 * fragment and a switch. On apply it writes the controls back into the same object and returns it
 * with RESULT_OK. The "with" and reporting-manager rows open PeopleActivity, and filterType
 * records which row launched it so onActivityResult can route the returned people into the right
 * list and id fields. Type 1 shows the reporting-manager and team cards and turns the switch into
 * a direct-reportees filter, while other types use it for appraisal linkage.
 */
package com.elvavel.app.features.one2one.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.preference.PreferenceStore as Injector
import com.elvavel.app.features.one2one.model.One2OneFilterParam
import kotlinx.android.synthetic.main.activity_one2one_home_filter.*
import javax.inject.Inject

/**
 * The class is built around one mutable filterParam. Every init step reads it with safe calls, and
 * every apply step writes into it before it is returned.
 */
class One2OneHomeFilterActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = One2OneHomeFilterActivity::class.java.simpleName
    }

    /**
     * This annotation applies to viewModelFactory only, because the blank line does not split it
     * from the next declaration.
     */
    @Inject

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var injector: Injector<Any>
    private var filterParam: One2OneFilterParam? = null
    @Inject
    lateinit var teamSearchFragment: TeamSearchFragment
    private lateinit var teamSearchViewModel: TeamSearchViewModel

    /**
     * Holds "filterTypeCreator" or "filterTypeAssignee", naming the avatar row whose picker result
     * is pending. It stays unset until a row is tapped or the value is restored from saved state.
     */
    private lateinit var filterType: String
    private lateinit var userItemLayout: AvatarRowCalculator
    private lateinit var reportingManagerItemLayout: AvatarRowCalculator
    /**
     * The selected lists hold the raw picker items, and the matching AssigneesItem lists hold what
     * the avatar rows display. Each pair is filled together so the two stay in step.
     */
    private val selectedReportingManagers: MutableList<AssigneeResponseListItem?> = mutableListOf()
    private val selectedWithUsers: MutableList<AssigneeResponseListItem?> = mutableListOf()
    private val reportingManagerItems = arrayListOf<AssigneesItem>()
    private val withUserItems = arrayListOf<AssigneesItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending row before anything else. If this were skipped after recreation, a
        // picker result would read the unset lateinit filterType in onActivityResult and throw.
        savedInstanceState?.getString("filterType")?.let { filterType = it }
        setContentView(R.layout.activity_one2one_home_filter)
        // Must run first because every later step reads filterParam. After this call, a missing
        // extra makes every section keep its layout defaults.
        readFilterParam()
        // The view model has to exist before setupTeamSearch writes selectedTeams into it.
        initLogoutViewModel()
        setupToolbar()
        showCardsForType()
        populateWithUsers()
        restoreDueOnStatus()
        populateReportingManagers()
        setupLastOneToOneDateRange()
        restoreLastStatusCheckboxes()
        setupTeamSearch()
        setupDueOnDateRange()
        setupAppraisalSwitch()
        bindActions()
    }

    // ---------------------------------------------------------------------------
    // Init
    // ---------------------------------------------------------------------------

    private fun readFilterParam() {
        filterParam = intent.getParcelableExtra("FILTER_PARAM")
    }

    private fun initLogoutViewModel() {
        teamSearchViewModel = ViewModelProvider(this, viewModelFactory).get(TeamSearchViewModel::class.java)
    }

    // ---------------------------------------------------------------------------
    // Toolbar
    // ---------------------------------------------------------------------------

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // onBackPressed is overridden to finish(), so this canceled result is what the caller
            // receives.
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
    }

    // ---------------------------------------------------------------------------
    // Cards and "with" users
    // ---------------------------------------------------------------------------

    private fun showCardsForType() {
        // Only type 1 makes these two cards visible. For other types they keep whatever visibility
        // the layout sets.
        if (filterParam?.type == 1) {
            cv_one2one_home_filter_reporting_manager.visibility = View.VISIBLE
            cv_one2one_home_filter_team.visibility = View.VISIBLE
        }
    }

    private fun populateWithUsers() {
        filterParam?.one2OneWithUsersList?.also { selectedWithUsers.addAll(it) }
        // A null entry becomes a UserDetails with all four fields null rather than being dropped.
        selectedWithUsers.map { AssigneesItem(userDetails = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)) }
            .also { withUserItems.addAll(it) }

        // The nested posts defer building userItemLayout until both views have been attached.
        // Until then the field is uninitialized, which is why onActivityResult checks
        // isInitialized.
        rv_one2one_home_filter_with.post {
            image_create_one_item_fl.post {
                // Each row gets its own calculator, but both rows share image_create_one_item_fl
                // as the support layout.
                userItemLayout = AvatarRowCalculator(helper)
                setupRecyclerView(rv_one2one_home_filter_with, image_create_one_item_fl, withUserItems, userItemLayout)
            }
        }
    }

    // ---------------------------------------------------------------------------
    // RecyclerView helper
    // ---------------------------------------------------------------------------

    private fun setupRecyclerView(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        supportLayout: FrameLayout,
        items: List<AssigneesItem>,
        calculator: AvatarRowCalculator
    ) {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        calculator.bindViews(recyclerView, supportLayout, recyclerView, items)
        // The row is identified by reference. Tapping the "with" row or the reporting-manager row
        // sets filterType before the picker starts, and each row passes its current selection so
        // the picker opens preselected.
        calculator.setAdapterDialogInterface {
            if (recyclerView == rv_one2one_home_filter_with) {
                filterType = "filterTypeCreator"
                launchPeopleSelector(2, filterParam?.one2OneWithUsersList)
            } else {
                filterType = "filterTypeAssignee"
                launchPeopleSelector(2, filterParam?.reportingManagersList)
            }
        }
        calculator.setShowMoreIndicator(true)
        calculator.calculateItemCount()
        calculator.setupAdapter(true)
    }

    // ---------------------------------------------------------------------------
    // People selector
    // ---------------------------------------------------------------------------

    private fun launchPeopleSelector(peopleType: Int, selectedList: List<AssigneeResponseListItem?>?) {
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        // A null selection list is passed as a null extra.
        intent.putParcelableArrayListExtra("selectedAssigneeList", selectedList as ArrayList<AssigneeResponseListItem?>?)
        // The title depends on the filterType the caller has just set. Any other value adds no
        // title extra.
        when (filterType) {
            "filterTypeAssignee" -> intent.putExtra("peopleSearchTitle", getString(R.string.one2one_filter_home_reporting_manager))
            "filterTypeCreator" -> intent.putExtra("peopleSearchTitle", getString(R.string.one2one_filter_home_with))
        }
        // Request code 1005 is the only code onActivityResult handles.
        startActivityForResult(intent, 1005)
    }

    // ---------------------------------------------------------------------------
    // Sections
    // ---------------------------------------------------------------------------

    private fun restoreDueOnStatus() {
        // The stored value is comma-joined, for example "PENDING,SCHEDULED", which checks both
        // boxes. Tokens are not trimmed, so an unknown or padded token such as " SCHEDULED" is
        // ignored. This reverses buildDueOnStatusString.
        val dueOnStatus = filterParam?.dueOnStatus ?: return
        dueOnStatus.split(',').forEach { status ->
            when (status) {
                "PENDING" -> cb_one2one_home_filter_status_pending.isChecked = true
                "SCHEDULED" -> cb_one2one_home_filter_status_scheduled.isChecked = true
            }
        }
    }

    private fun populateReportingManagers() {
        filterParam?.reportingManagersList?.also { selectedReportingManagers.addAll(it) }
        selectedReportingManagers.map { AssigneesItem(userDetails = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)) }
            .also { reportingManagerItems.addAll(it) }

        rv_one2one_home_filter_reporting_manager.post {
            image_create_one_item_fl.post {
                reportingManagerItemLayout = AvatarRowCalculator(helper)
                setupRecyclerView(rv_one2one_home_filter_reporting_manager, image_create_one_item_fl, reportingManagerItems, reportingManagerItemLayout)
            }
        }
    }

    private fun setupLastOneToOneDateRange() {
        // Either bound may be null. The date-range view receives them as stored, along with
        // helper.
        dateRangeLastOneToOneDate.bind(
            filterParam?.lastOne2OneFromDateMills,
            filterParam?.lastOne2OneToDateMills,
            helper
        )
    }

    private fun restoreLastStatusCheckboxes() {
        // A null value leaves the checkbox at its layout state instead of unchecking it.
        filterParam?.pendingOnMe?.also { cb_one2one_home_filter_last_status_on_me.isChecked = it }
        filterParam?.pendingOnOthers?.also { cb_one2one_home_filter_last_status_on_others.isChecked = it }
    }

    private fun setupTeamSearch() {
        // Null teams are dropped, and LinkedHashSet removes duplicates while keeping the stored
        // order.
        filterParam?.one2OneTeamList?.also { teamSearchViewModel.selectedTeams = LinkedHashSet(it.filterNotNull()) }
        filterParam?.includeSubTeams?.also { cb_one2one_home_filter_include_sub_team.isChecked = it }
        teamSearchFragment.also {
            addFragment(it, R.id.frame_one2one_home_filter_search, "TeamSearchFragment")
        }
    }

    private fun setupDueOnDateRange() {
        dateRangeDueOn.bind(
            filterParam?.dueOnFromDateMills,
            filterParam?.dueOnToDateMills,
            helper
        )
    }

    private fun setupAppraisalSwitch() {
        // Only the field that belongs to the current type is restored into the switch. The label
        // changes so the same switch can serve both meanings.
        if (filterParam?.type == 1) {
            switch_one2one_home_filter.text = getString(R.string.one2one_filter_home_reportees)
            filterParam?.onlyDirectReportees?.also { switch_one2one_home_filter.isChecked = it }
        } else {
            switch_one2one_home_filter.text = getString(R.string.one2one_filter_home_appraisal)
            filterParam?.onlyLinkedToAppraisal?.also { switch_one2one_home_filter.isChecked = it }
        }
    }

    // ---------------------------------------------------------------------------
    // Action buttons
    // ---------------------------------------------------------------------------

    private fun bindActions() {
        btnClearFilter.setOnClickListener { clearFilters() }
        btnApplyFilter.setOnClickListener { applyFilters() }
    }

    // ---------------------------------------------------------------------------
    // Clear
    // ---------------------------------------------------------------------------

    private fun clearFilters() {
        // Clearing empties the stored lists in place and resets the controls. Nothing is sent back
        // until apply is pressed.
        filterParam?.one2OneWithUsersList?.clear()
        filterParam?.one2OneWithUserIds?.clear()
        withUserItems.clear()
        // Rebinding with the now-empty item list and rebuilding the adapter empties the visible
        // avatar row.
        userItemLayout.bindViews(rv_one2one_home_filter_with, image_create_one_item_fl, rv_one2one_home_filter_with, withUserItems)
        userItemLayout.setupAdapter(true)
        cb_one2one_home_filter_status_pending.isChecked = false
        cb_one2one_home_filter_status_scheduled.isChecked = false
        filterParam?.reportingManagersList?.clear()
        filterParam?.reportingManagersIds?.clear()
        reportingManagerItems.clear()
        reportingManagerItemLayout.bindViews(rv_one2one_home_filter_reporting_manager, image_create_one_item_fl, rv_one2one_home_filter_reporting_manager, reportingManagerItems)
        reportingManagerItemLayout.setupAdapter(true)
        dateRangeLastOneToOneDate.reset()
        clearLastStatusCheckboxes()
        // Team selection is cleared through the fragment. applyTeamsFilter later reads the result
        // from teamSearchViewModel.selectedTeams.
        teamSearchFragment.clearSelection()
        dateRangeDueOn.reset()
        cb_one2one_home_filter_include_sub_team.isChecked = false
        // Type 1 defaults to the switch being on
        switch_one2one_home_filter.isChecked = filterParam?.type == 1
    }

    private fun clearLastStatusCheckboxes() {
        cb_one2one_home_filter_last_status_on_me.isChecked = false
        cb_one2one_home_filter_last_status_on_others.isChecked = false
    }

    // ---------------------------------------------------------------------------
    // Apply
    // ---------------------------------------------------------------------------

    private fun applyFilters() {
        // Order matters here. applyTeamsFilter must run before the isFilterApplied call below,
        // because that check reads the one2OneTeamList written by applyTeamsFilter. The user-id
        // and manager-id lists are not written here; they change only in onActivityResult or
        // clearFilters.
        applyDueOnStatusFilter()
        applyDateRangeFilters()
        applyPendingOnMeFilter()
        applyPendingOnOthersFilter()
        applyTeamsFilter()
        applySwitchFilter()
        // isFilterApplied is true when any id list or team list is non-empty, any status box is
        // checked, either date range is valid, or the switch is away from its default.
        filterParam?.isFilterApplied = isFilterApplied()
        val result = Intent().apply { putExtra("FILTER_PARAM", filterParam) }
        setResult(RESULT_OK, result)
        onBackPressed()
    }

    private fun applyDueOnStatusFilter() {
        // This stays null when neither status box is checked.
        filterParam?.dueOnStatus = buildDueOnStatusString()
    }

    private fun applyDateRangeFilters() {
        filterParam?.lastOne2OneFromDateMills = dateRangeLastOneToOneDate.getStartDate()
        filterParam?.lastOne2OneToDateMills   = dateRangeLastOneToOneDate.getEndDate()
        filterParam?.dueOnFromDateMills       = dateRangeDueOn.getStartDate()
        filterParam?.dueOnToDateMills         = dateRangeDueOn.getEndDate()
    }

    private fun applyPendingOnMeFilter() {
        // This is true when checked and null otherwise, never false, so an unchecked box drops the
        // criterion instead of asking for its negation.
        filterParam?.pendingOnMe = getPendingOnMeValue()
    }

    private fun applyPendingOnOthersFilter() {
        filterParam?.pendingOnOthers = getPendingOnOthersValue()
    }

    private fun applyTeamsFilter() {
        filterParam?.one2OneWithTeamIds = getTeamIds()
        // The set is copied into a new ArrayList in its insertion order.
        filterParam?.one2OneTeamList = ArrayList(teamSearchViewModel.selectedTeams)
        filterParam?.includeSubTeams = getIncludeSubTeamsValue()
    }

    private fun applySwitchFilter() {
        if (filterParam?.type == 1) {
            // The field for the other meaning is set to null so only one switch-driven criterion
            // is sent.
            filterParam?.onlyLinkedToAppraisal = null
            filterParam?.onlyDirectReportees   = switch_one2one_home_filter.isChecked
        } else {
            filterParam?.onlyLinkedToAppraisal = switch_one2one_home_filter.isChecked
            filterParam?.onlyDirectReportees   = null
        }
    }

    // ---------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------

    private fun isFilterApplied(): Boolean =
        filterParam?.one2OneWithUserIds?.isNotEmpty() == true
                || cb_one2one_home_filter_status_pending.isChecked
                || cb_one2one_home_filter_status_scheduled.isChecked
                || filterParam?.reportingManagersIds?.isNotEmpty() == true
                || dateRangeLastOneToOneDate.isValid()
                || cb_one2one_home_filter_last_status_on_me.isChecked
                || cb_one2one_home_filter_last_status_on_others.isChecked
                || filterParam?.one2OneTeamList?.isNotEmpty() == true
                || dateRangeDueOn.isValid()
                || isSwitchFilterActive()

    /**
     * For type 1 the switch defaults to on, so only turning it off counts as a filter. For other
     * types only turning it on counts. For example, a type 1 filter with the switch on and nothing
     * else set yields isFilterApplied false.
     */
    private fun isSwitchFilterActive(): Boolean =
        if (filterParam?.type == 1) switch_one2one_home_filter.isChecked.not()
        else switch_one2one_home_filter.isChecked

    private fun getPendingOnMeValue(): Boolean?    = if (cb_one2one_home_filter_last_status_on_me.isChecked)     true else null
    private fun getPendingOnOthersValue(): Boolean? = if (cb_one2one_home_filter_last_status_on_others.isChecked) true else null

    /**
     * Follows the same true-or-null rule as the pending-status values.
     */
    private fun getIncludeSubTeamsValue(): Boolean? = if (cb_one2one_home_filter_include_sub_team.isChecked) true else null

    /**
     * Teams with a null id are skipped. For example, teams with ids 4 and null give [4], and an
     * empty result is returned as null rather than an empty list.
     */
    private fun getTeamIds(): List<Long>? {
        val ids = teamSearchViewModel.selectedTeams.mapNotNull { it?.teamId?.toLong() }
        return if (ids.isEmpty()) null else ids
    }

    /**
     * The comma is added only when the buffer already holds text. Both boxes checked give
     * "PENDING,SCHEDULED", only scheduled gives "SCHEDULED", and neither gives null.
     */
    private fun buildDueOnStatusString(): String? {
        val sb = StringBuffer()
        if (cb_one2one_home_filter_status_pending.isChecked) {
            if (sb.isNotBlank()) sb.append(",")
            sb.append("PENDING")
        }
        if (cb_one2one_home_filter_status_scheduled.isChecked) {
            if (sb.isNotBlank()) sb.append(",")
            sb.append("SCHEDULED")
        }
        return if (sb.isBlank()) null else sb.toString()
    }

    // ---------------------------------------------------------------------------
    // Activity result
    // ---------------------------------------------------------------------------

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled picker or any other request code leaves the current selection untouched.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            // If the extra is missing, the matching row is emptied, its stored list becomes null
            // and its id list becomes empty.
            val assigneeList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
            when (filterType) {
                "filterTypeCreator" -> {
                    val ids = ArrayList<Long>()
                    withUserItems.clear()
                    ids.clear()
                    // The picker result replaces the previous selection rather than merging with
                    // it.
                    filterParam?.one2OneWithUsersList = assigneeList
                    assigneeList?.map { AssigneesItem(userDetails = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)) }
                        ?.also { withUserItems.addAll(it) }
                    // Ids are collected by position, and a null item or null userId is stored as
                    // 0. For example, picked users with ids 7 and null give [7, 0].
                    assigneeList?.indices?.forEach { ids.add(assigneeList[it]?.userId ?: 0L) }
                    filterParam?.one2OneWithUserIds = ids
                    // Before the posted callback runs, it binds withUserItems itself.
                    if (::userItemLayout.isInitialized) {
                        userItemLayout.bindViews(rv_one2one_home_filter_with, image_create_one_item_fl, rv_one2one_home_filter_with, withUserItems)
                        userItemLayout.setupAdapter(true)
                    }
                }
                "filterTypeAssignee" -> {
                    val ids = ArrayList<Long>()
                    ids.clear()
                    reportingManagerItems.clear()
                    filterParam?.reportingManagersList = assigneeList
                    assigneeList?.map { AssigneesItem(userDetails = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)) }
                        ?.also { reportingManagerItems.addAll(it) }
                    assigneeList?.indices?.forEach { ids.add(assigneeList[it]?.userId ?: 0L) }
                    filterParam?.reportingManagersIds = ids
                    // This uses the same guard as the "with" row. Until the posted setup has run,
                    // filling reportingManagerItems is enough, because that setup binds the list
                    // when it runs.
                    if (::reportingManagerItemLayout.isInitialized) {
                        reportingManagerItemLayout.bindViews(rv_one2one_home_filter_reporting_manager, image_create_one_item_fl, rv_one2one_home_filter_reporting_manager, reportingManagerItems)
                        reportingManagerItemLayout.setupAdapter(true)
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::filterType.isInitialized) outState.putString("filterType", filterType)
    }

    override fun getScreenName(): String = "One2OneHome Filter Screen"

    /**
     * This finishes immediately, keeping whatever result was set beforehand. A plain system back
     * that sets no result leaves the activity's default canceled result.
     */
    override fun onBackPressed() = finish()
}
