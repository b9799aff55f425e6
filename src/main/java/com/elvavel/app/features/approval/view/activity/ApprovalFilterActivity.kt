/*
 * Lets the user edit a leave approval filter that arrives in the intent as a
 * PendingLeaveFilterParam and sends the edited object back as the result. onCreate builds each
 * filter section in a fixed order: requester and reporting-manager avatar rows, team and location
 * search fragments, leave-status chips, a date range, a switch and a leave-type fragment. People
 * are picked in PeopleActivity and returned through onActivityResult. The apply button copies
 * every section's state into the same filterParam object and finishes with RESULT_OK, while reset
 * clears both the views and the param's lists in place.
 */
package com.elvavel.app.features.approval.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.UiExtensions.isNullOrEmpty
import com.elvavel.app.base.viewmodel.LocationSearchViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.approval.model.LeaveStatusModel
import com.elvavel.app.features.approval.model.PendingLeaveFilterParam
import com.elvavel.app.approval.adapter.AddPeopleAdapter
import com.elvavel.app.approval.adapter.LeaveStatusAdapter
import com.elvavel.app.injection.presenter.LeaveCategoryViewModel as PendingApprovalFilterViewModel
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.view.filterfragments.CustomConfigStringSearchFragment
import kotlinx.android.synthetic.main.activity_pending_approval_filter.*

class ApprovalFilterActivity : BaseActivity(TAG) {
    override fun getScreenName(): String = "Appraisal Landing"

    // Lateinit and never assigned here, so it must be set before onCreate reaches initViewModels,
    // or the first read throws.
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    private lateinit var pendingApprovalFilterViewModel: PendingApprovalFilterViewModel

    private lateinit var locationSearchViewModel: LocationSearchViewModel
    // Like the other lateinit fragments and adapters, this is used but never assigned in this
    // class, so it must be set before onCreate runs.
    lateinit var mLocationSearchFragment: LocationSearchFragment
    private lateinit var teamSearchViewModel: TeamSearchViewModel
    lateinit var mTeamSearchFragment: TeamSearchFragment


    // Created only inside the posted callbacks in setupRequestedByFilter, so reading it in
    // onActivityResult or resetFilters before those callbacks run throws.
    lateinit var mRequestedByItemLayout: AvatarRowCalculator
    lateinit var mReportingManagerItemLayout: AvatarRowCalculator
    lateinit var mAutoCompleteLeaveStatusAdapter: AddPeopleAdapter

    // The parcel is read from the intent once and then cached, so every edit below changes this
    // one object, which apply sends back under the same key.
    private val filterParamLazy by lazy {
        intent.getParcelableExtra<PendingLeaveFilterParam>("FILTER_PARAM")
    }
    private val filterParam get() = filterParamLazy

    // Both user lists are filled only from the incoming param and then copied into the assignee
    // lists that back the avatar rows.
    private val requestedByItems = mutableListOf<AssigneeResponseListItem?>()
    private val reportingManagerItems = mutableListOf<AssigneeResponseListItem?>()
    private val requestedByAssignees = ArrayList<AssigneesItem>()
    private val reportingManagerAssignees = ArrayList<AssigneesItem>()
    // Holds the statuses that are still offered in the dropdown. A status moves out of it when
    // chosen as a chip and back into it when its chip is removed.
    private val leaveStatusOptions = mutableListOf<LeaveStatusModel>()
    lateinit var mLeaveStatusAdapter: LeaveStatusAdapter

    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    // Set only when an avatar row's dialog callback fires, and read in onActivityResult to know
    // which row the picked people belong to.
    private lateinit var filterViewType: String
    // Defaults to "PendingApproval" when the intent has no TYPE. Only "ApprovalHistory" turns on
    // the leave-status section.
    private lateinit var filterActivityType: String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1005 is the request code that openPeoplePicker uses, so only PeopleActivity results are
        // handled here. A null list clears the matching row and leaves an empty id list.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            val list = data?.getParcelableArrayListExtra<AssigneeResponseListItem?>(
                "selectedAssigneeList"
            )
            // "recognizedBy" is the tag that setupAssigneeList sets for the requested-by row, and
            // "reportingManager" is the tag for the other row.
            when (filterViewType) {
                "reportingManager" -> {
                    val reportingManagerIds = ArrayList<Long>()
                    reportingManagerAssignees.clear()
                    reportingManagerIds.clear()
                    // The raw picked list is stored so that the next picker launch can preselect
                    // these users.
                    filterParam?.reportingManagerUsersList = list
                    list?.let { users ->
                        users.forEach { item ->
                            reportingManagerAssignees.add(
                                AssigneesItem(
                                    userDetails = UserDetails(
                                        item?.name,
                                        item?.userId,
                                        item?.profileImg,
                                        item?.status
                                    )
                                )
                            )
                        }
                        // A user with no id still adds 0L, so the id list always has the same
                        // length as the picked list. For example, users with ids 4 and null give
                        // [4, 0].
                        users.forEach {
                            reportingManagerIds.add(it?.userId ?: 0L)
                        }
                    }
                    filterParam?.reportingManagerIds = reportingManagerIds
                    // Rebinding with the new list and calling setupAdapter again redraws the
                    // avatar row with the new picks.
                    mReportingManagerItemLayout.bindViews(
                        reportingManagerRv,
                        requestedByRVContainer,
                        reportingManagerRv,
                        reportingManagerAssignees
                    )
                    mReportingManagerItemLayout.setupAdapter(true)
                }
                "recognizedBy" -> {
                    val requestedByIds = ArrayList<Long>()
                    requestedByIds.clear()
                    requestedByAssignees.clear()
                    filterParam?.requestedByList = list
                    list?.let { users ->
                        users.forEach { item ->
                            requestedByAssignees.add(
                                AssigneesItem(
                                    userDetails = UserDetails(
                                        item?.name,
                                        item?.userId,
                                        item?.profileImg,
                                        item?.status
                                    )
                                )
                            )
                        }
                        users.forEach {
                            requestedByIds.add(it?.userId ?: 0L)
                        }
                    }
                    filterParam?.requestedBy = requestedByIds
                    mRequestedByItemLayout.bindViews(
                        requestedByRv,
                        requestedByRVContainer,
                        requestedByRv,
                        requestedByAssignees
                    )
                    mRequestedByItemLayout.setupAdapter(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_approval_filter)
        // Must be set before the setup calls below, because the leave-status check depends on it.
        filterActivityType = intent.getStringExtra("TYPE") ?: "PendingApproval"
        setupToolbar()
        initViewModels()
        setupRequestedByFilter()
        // The team section and, further down, the reporting-manager section are built only when
        // hasLeaveAdminRights() is true. resetFilters applies the same check before it touches
        // them.
        if (hasLeaveAdminRights()) setupTeamFilter()
        setupLocationFilter()
        if (filterActivityType == "ApprovalHistory")  setupLeaveStatusAutoComplete()
        restoreShowImmediateSwitch()
        setupDateRangeFilter()
        if (hasLeaveAdminRights()) setupReportingManagerFilter()
        setupLeaveTypeFilter()
        setupClickListeners()
    }

    override fun onBackPressed() {
        // Just finishes. The result is whatever was set before, and the toolbar arrow sets
        // RESULT_CANCELED first.
        finish()
    }

    private fun initViewModels() {
        locationSearchViewModel = ViewModelProvider(this, mViewModelFactory)[LocationSearchViewModel::class.java]
        teamSearchViewModel = ViewModelProvider(this, mViewModelFactory)[TeamSearchViewModel::class.java]
        pendingApprovalFilterViewModel =
            ViewModelProvider(this, mViewModelFactory)[PendingApprovalFilterViewModel::class.java]
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // Marks the exit as cancelled, so any edits already made to filterParam are not
            // returned as a result.
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
    }

    private fun setupRequestedByFilter() {
        filterParam?.requestedByList?.let {
            requestedByItems.addAll(it)
        }

        // Iterates over a copy of the list and wraps each user as an AssigneesItem with the same
        // name, id, image and status. Null entries give an item whose fields are all null.
        ArrayList(requestedByItems).forEach { item ->
            requestedByAssignees.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        item?.name, item?.userId, item?.profileImg, item?.status
                    )
                )
            )
        }

        // The nested posts delay creating the row until later main-thread turns, after onCreate
        // has returned and both views are attached.
        requestedByRv.post {
            requestedByRVContainer.post {
                mRequestedByItemLayout = AvatarRowCalculator(helper)
                setupAssigneeList(
                    requestedByRv,
                    requestedByRVContainer,
                    requestedByAssignees,
                    mRequestedByItemLayout
                )
            }
        }
    }

    private fun setupAssigneeList(
        recyclerView: RecyclerView?,
        container: FrameLayout,
        assignees: MutableList<AssigneesItem>,
        layout: AvatarRowCalculator
    ) {
        // Sets up horizontal scrolling for the avatar row.
        recyclerView?.layoutManager =
            LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
        layout.bindViews(recyclerView, container, recyclerView, assignees)
        // Runs when the row's own dialog trigger fires. It records which row was tapped in
        // filterViewType and opens the picker with that row's current selection.
        layout.setAdapterDialogInterface {

            if (recyclerView == requestedByRv) {
                filterViewType = "recognizedBy"
                openPeoplePicker(
                    2, filterParam?.requestedByList, getString(R.string.requested_by)
                )
            } else {
                filterViewType = "reportingManager"
                openPeoplePicker(
                    2,
                    filterParam?.reportingManagerUsersList,
                    getString(R.string.leave_manager)
                )
            }
        }
        layout.setShowMoreIndicator(true)
        // Sizes the row before setupAdapter so that the adapter is built with the computed count,
        // and the more indicator is turned on just before that.
        layout.calculateItemCount()
        layout.setupAdapter(true)
    }

    private fun setupDateRangeFilter() {
        dateRangeFilter.bind(
            filterParam?.startDate,
            filterParam?.endDate,
            helper
        )
    }

    private fun setupReportingManagerFilter() {
        cv_filter_reporting_manager.visibility = View.VISIBLE
        // Same flow as setupRequestedByFilter, but for the reporting-manager row. The section is
        // only made visible from here.
        filterParam?.reportingManagerUsersList?.let {
            reportingManagerItems.addAll(it)
        }

        ArrayList(reportingManagerItems).forEach { item ->
            reportingManagerAssignees.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        item?.name, item?.userId, item?.profileImg, item?.status
                    )
                )
            )
        }

        reportingManagerRv.post {
            requestedByRVContainer.post {
                mReportingManagerItemLayout = AvatarRowCalculator(helper)
                setupAssigneeList(
                    reportingManagerRv,
                    requestedByRVContainer,
                    reportingManagerAssignees,
                    mReportingManagerItemLayout
                )
            }
        }
    }

    private fun setupLocationFilter() {
        // Seeds the shared view model before the fragment is added, so the fragment starts with
        // the earlier picks. A LinkedHashSet drops duplicates and keeps their order.
        filterParam?.selectedLocationApiResponse?.let {
            locationSearchViewModel.locationItems = LinkedHashSet(it.filterNotNull())
        }
        mLocationSearchFragment.setOnBoardingMode(true)

        addFragment(
            mLocationSearchFragment,
            R.id.frame_pending_approval_filter_location_search,
            "LocationSearchSearchFragment"
        )

    }

    private fun setupTeamFilter() {
        cv_team_filter.visibility = View.VISIBLE
        // Same seeding for teams, so collectTeamIds later reads both the old and the new
        // selections from the view model.
        filterParam?.selectedTeamsApiResponse?.let {
            teamSearchViewModel.selectedTeams = LinkedHashSet(it.filterNotNull())
        }

        addFragment(
            mTeamSearchFragment,
            R.id.frame_pending_approval_filter_team_search,
            "TeamSearchSearchFragment"
        )
    }

    private fun setupLeaveStatusAutoComplete(){
        cv_filter_leave_status.visibility = View.VISIBLE
        // The three options are rebuilt every time this runs. Their keys become
        // filterParam.leaveStatus on apply.
        leaveStatusOptions.add(
            LeaveStatusModel(
            "APPROVED", getString(R.string.leave_status_approved_cc))
        )
        leaveStatusOptions.add(
            LeaveStatusModel(
            "REJECTED", getString(R.string.leave_status_rejected_cc))
        )
        leaveStatusOptions.add(
            LeaveStatusModel("CANCELLED", getString(R.string.leave_status_cancelled_cc))
        )

          // Removes any status that is already selected from the dropdown. remove uses equals, so
          // an option is dropped only when it equals a stored selection.
          filterParam?.selectedLeaveStatusList?.let { selectedStatuses  ->
            if (!isNullOrEmpty(selectedStatuses)){
                filterParam?.selectedLeaveStatusList?.forEach {
                    it?.let { item -> leaveStatusOptions.remove(item) }
                }
            }
        }
        mAutoCompleteLeaveStatusAdapter.items = leaveStatusOptions
        autoCompleteTv.setAdapter(mAutoCompleteLeaveStatusAdapter)


        // Returning false lets the touch go on to the normal handling after the dropdown is forced
        // open.
        autoCompleteTv.setOnTouchListener { _, _ ->
            autoCompleteTv.showDropDown()
            autoCompleteTv.requestFocus()
            false
        }

        // Picking an option turns it into a chip, clears the typed text and tells the adapter to
        // refresh its list.
        autoCompleteTv.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position) as LeaveStatusModel;
            leaveStatusSelected(item)
            autoCompleteTv.setText("")
            mAutoCompleteLeaveStatusAdapter.notifyDataSetInvalidated();
        }
        setupLeaveStatusRecycler()
    }

    // Works on a copy of the chip list and assigns the copy back, so the adapter's old list is
    // never changed in place.
    private fun removeLeaveStatusOption(item: LeaveStatusModel) {
        var newList = mutableListOf<LeaveStatusModel>()
        mLeaveStatusAdapter.leaveStatuses?.let { newList = ArrayList(it) }
        if (newList.contains(item))
            newList.remove(item)
        mLeaveStatusAdapter.leaveStatuses = newList
        mLeaveStatusAdapter.notifyDataSetChanged()
    }

    // Gives a status back to the dropdown. It is appended with no duplicate check, so it ends up
    // after the remaining options.
    private fun addLeaveStatusOption(item: LeaveStatusModel?) {
        item?.let { newItem ->
            leaveStatusOptions.add(newItem)
            mAutoCompleteLeaveStatusAdapter.items = leaveStatusOptions
        }
    }

    // Adds a status only if it is not already a chip. For example, with chips [APPROVED], picking
    // REJECTED gives [APPROVED, REJECTED] and removes REJECTED from the dropdown.
    private fun leaveStatusSelected(item: LeaveStatusModel) {
        var newList = mutableListOf<LeaveStatusModel>()
        mLeaveStatusAdapter.leaveStatuses?.let { newList = ArrayList(it) }
        if (!newList.contains(item)) {
            newList.add(item)
            leaveStatusOptions.remove(item)
            mAutoCompleteLeaveStatusAdapter.items = leaveStatusOptions
        }
        mLeaveStatusAdapter.leaveStatuses = newList
        mLeaveStatusAdapter.notifyDataSetChanged()
    }

    private fun setupLeaveStatusRecycler() {
        flexBoxViewManager = FlexboxLayoutManager(this).apply {
            flexDirection = 0
            justifyContent = 0
        }

        rv_leave_status_filter.visibility = View.VISIBLE
        rv_leave_status_filter.layoutManager = flexBoxViewManager
        // The chips start from the stored selection with nulls dropped. A null selection leaves
        // the adapter with a null list.
        mLeaveStatusAdapter.leaveStatuses = filterParam?.selectedLeaveStatusList?.filterNotNull()
        mLeaveStatusAdapter.notifyDataSetChanged()
        // Tapping a chip removes it from the chips and returns it to the dropdown, which is the
        // reverse of leaveStatusSelected.
        mLeaveStatusAdapter.onChipClick = { _, item ->
            item?.let { removeLeaveStatusOption(it) }
            addLeaveStatusOption(item)
        }
        rv_leave_status_filter.adapter = mLeaveStatusAdapter
    }

    private fun restoreShowImmediateSwitch() {
        // The switch is changed only when the param holds a value. Otherwise the layout's own
        // state stays.
        filterParam?.showImmediate?.let { isChecked ->
            switch_pending_approval_filter.isChecked = isChecked
        }
    }

    private fun setupLeaveTypeFilter() {
        // A new fragment is created and swapped in each time this runs, and resetFilters relies on
        // that to rebuild the section with no selection.
        val customConfigStringSearchFragment =
            CustomConfigStringSearchFragment.newInstance(filterParam?.selectedLeaveTypeList?.filterNotNull())
        supportFragmentManager.beginTransaction().apply {
            replace(
                fl_leave_type.id,
                customConfigStringSearchFragment,
                "LeaveTypeSearchFragment"
            )
            commit()
        }
        // Each change stores the chosen items and rebuilds leaveCategory from their keys, skipping
        // null items and null keys. For example, [{key A}, null] gives ["A"].
        customConfigStringSearchFragment.setDataChangeListener {
            filterParam?.selectedLeaveTypeList = it
            val leaveTypeList: ArrayList<String> = ArrayList()
            if (it != null) {
                for (i in it.indices) {
                    it[i]?.key?.let { key -> leaveTypeList.add(key) }
                }
            }
            filterParam?.leaveCategory = leaveTypeList
        }
        // Each fetch request starts a new observation of the view model's result, tied to this
        // activity's lifecycle.
        customConfigStringSearchFragment.setFetchDataListener {
            pendingApprovalFilterViewModel.fetchLeaveCategories()
                .observe(
                    this,
                    Observer {
                        if (it != null && !it.isError) {
                            // Only status code 1000 fills the list. Any other code, a failure, or
                            // a null result passes the status description to Timber.e instead.
                            if (it.data?.status?.code == 1000) {
                                val genderListResponseObjectItems: ArrayList<GenderListResponseObjectItem?> =
                                    ArrayList()
                                // Each returned string is used as both values of an item.
                                it.data?.responseObject?.let { responseObject ->
                                    for (responseObjectItem in responseObject) {
                                        genderListResponseObjectItems.add(
                                            GenderListResponseObjectItem(
                                                responseObjectItem, responseObjectItem
                                            )
                                        )
                                    }
                                }
                                customConfigStringSearchFragment.setItemList(
                                    genderListResponseObjectItems.filterNotNull().toMutableList())
                            } else {
                                timber.log.Timber.e(it.data?.status?.desc)
                            }
                        } else {
                            timber.log.Timber.e(it?.data?.status?.desc)
                        }
                    })
        }
    }

    private fun setupClickListeners() {
        btnResetFilter.setOnClickListener {
            resetFilters()
        }

        btnApplyFilter.setOnClickListener {
            // Ids are collected before hasAnyFilterApplied runs, because that check reads
            // filterParam.locationIds. If filterParam is null, every write is skipped and a null
            // extra is returned.
            filterParam?.locationIds = collectLocationIds()
            filterParam?.selectedLocationApiResponse =
                ArrayList(locationSearchViewModel.locationItems)
            filterParam?.selectedTeamsApiResponse = ArrayList(teamSearchViewModel.selectedTeams)
            filterParam?.teamIds = collectTeamIds()
            filterParam?.startDate = dateRangeFilter.getStartDate()
            filterParam?.endDate = dateRangeFilter.getEndDate()
            filterParam?.isFilterApplied = hasAnyFilterApplied()
            filterParam?.showImmediate = isPendingSwitchChecked()
            // Stores the chip list and its keys. hasLeaveStatusSelected reads the adapter
            // directly, so assigning after the check makes no difference.
            filterParam?.selectedLeaveStatusList = mLeaveStatusAdapter.leaveStatuses
            filterParam?.leaveStatus = collectLeaveStatusKeys()

            val intent = Intent()
            intent.putExtra("FILTER_PARAM", filterParam)
            setResult(RESULT_OK, intent)
            onBackPressed()
        }
    }

    private fun hasLeaveStatusSelected() = !isNullOrEmpty(mLeaveStatusAdapter.leaveStatuses)

    private fun hasTeamsSelected() = teamSearchViewModel.selectedTeams.isNotEmpty()

    // Ids are converted to Long, and teams that are null or have a null id are dropped. For
    // example, teams with ids 3 and null give [3].
    private fun collectTeamIds() =
        teamSearchViewModel.selectedTeams.mapNotNull { it?.teamId?.toLong() }

    // Gives an empty list instead of null when there are no chips.
    private fun collectLeaveStatusKeys() =
        mLeaveStatusAdapter.leaveStatuses?.mapNotNull { it?.leaveStatusKey } ?: ArrayList()

    private fun collectLocationIds() = locationSearchViewModel.locationItems
        .mapNotNull { it?.id?.toLong() }

    private fun isPendingSwitchChecked(): Boolean {
        return switch_pending_approval_filter.isChecked
    }

    // Lists are cleared in place only when they are mutable at runtime. A read-only list stays as
    // it was.
    private fun resetFilters() {
        filterParam?.apply {
            (requestedByList as? MutableList<*>)?.clear()
            (requestedBy as? MutableList<*>)?.clear()
        }
        requestedByAssignees.clear()
        // Rebinding to the now-empty list clears the requested-by avatars.
        mRequestedByItemLayout.bindViews(
            requestedByRv,
            requestedByRVContainer,
            requestedByRv,
            requestedByAssignees
        )
        mRequestedByItemLayout.setupAdapter(true)
        mLocationSearchFragment.clearSelection()
        dateRangeFilter.reset()
        // Each chip is returned to the dropdown first, and then the chips are dropped, but only in
        // ApprovalHistory mode.
        mLeaveStatusAdapter.leaveStatuses?.let { items ->
            items.forEach { item ->
                addLeaveStatusOption(item)
            }
        }

        if (filterActivityType == "ApprovalHistory")  {
            mLeaveStatusAdapter.leaveStatuses = null
            mLeaveStatusAdapter.notifyDataSetChanged()
        }

        (filterParam?.selectedLeaveTypeList as? MutableList<*>)?.clear()
        // Runs after selectedLeaveTypeList is cleared, so the new fragment is created with an
        // empty preselection.
        setupLeaveTypeFilter()
        (filterParam?.leaveCategory as? MutableList<*>)?.clear()
        (filterParam?.reportingManagerUsersList as? MutableList<*>)?.clear()
        (filterParam?.reportingManagerIds as? MutableList<*>)?.clear()
        (filterParam?.selectedLeaveStatusList as? MutableList<*>)?.clear()
        (filterParam?.leaveStatus as? MutableList<*>)?.clear()
        reportingManagerAssignees.clear()

        if (hasLeaveAdminRights()) {
            mTeamSearchFragment.clearSelection()
            mReportingManagerItemLayout.bindViews(
                reportingManagerRv,
                requestedByRVContainer,
                reportingManagerRv,
                reportingManagerAssignees
            )
            mReportingManagerItemLayout.setupAdapter(true)
        }

        // Checked is the neutral state, because hasAnyFilterApplied counts an unchecked switch as
        // an applied filter.
        switch_pending_approval_filter.isChecked = true

    }

    private fun hasAnyFilterApplied(): Boolean {
        // The first true branch wins. For example, with no people, places, dates, teams, types or
        // statuses but the switch off, the result is still true.
        return when {
            filterParam?.requestedBy?.isNotEmpty() == true -> true
            filterParam?.reportingManagerIds?.isNotEmpty() == true -> true
            filterParam?.locationIds?.isNotEmpty() == true -> true
            dateRangeFilter.isValid() -> true
            hasTeamsSelected() -> true
            filterParam?.leaveCategory?.isNotEmpty() == true -> true
            hasLeaveStatusSelected() -> true
            isPendingSwitchUnchecked() -> true
            else -> false
        }
    }

    private fun isPendingSwitchUnchecked(): Boolean {
        return !switch_pending_approval_filter.isChecked
    }


    private fun openPeoplePicker(
        peopleType: Int,
        list: List<AssigneeResponseListItem?>?,
        title: String?
    ) {
        // The result comes back to onActivityResult with request code 1005 and the picked users
        // under "selectedAssigneeList", which is the same key used here for the preselection.
        startActivityForResult(
            Intent(
                this, PeopleActivity::class.java
            ).apply {
                putExtra("PeopleType", peopleType)
                putParcelableArrayListExtra(
                    "selectedAssigneeList",
                    list as ArrayList<AssigneeResponseListItem?>?
                )
                putExtra("peopleSearchTitle", title)
            }, 1005
        )
    }

    companion object {
        /**
         * Gives BaseActivity the simple class name.
         */
        private val TAG: String = ApprovalFilterActivity::class.java.simpleName
    }
}
