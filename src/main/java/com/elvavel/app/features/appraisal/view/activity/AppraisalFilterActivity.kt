/*
 * Lets the user narrow an appraisal list by reviewees, reporting managers, teams and an
 * immediate-reportees switch, then hands those choices back to the caller. The incoming
 * AppraisalFilterParam is read once from the intent and changed in place by the pickers, by reset
 * and by Apply. Apply copies the team choices from TeamSearchViewModel into it and returns it with
 * RESULT_OK under the same "FILTER_PARAM" key. Reviewee and manager rows are drawn through
 * AvatarRowCalculator instances built in posted callbacks. Tapping a row opens PeopleActivity, and
 * onActivityResult routes that result by request code back into the param and the matching row. If
 * no param was passed, every ?. step does nothing.
 */
package com.elvavel.app.features.appraisal.view.activity

import android.content.Intent
import android.os.Bundle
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
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.appraisal.model.AppraisalFilterParam
import kotlinx.android.synthetic.main.activity_appraisal_filter.*
import javax.inject.Inject

class AppraisalFilterActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = AppraisalFilterActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var reportingManagerItemLayout: AvatarRowCalculator

    lateinit var revieweeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var teamSearchFragment: TeamSearchFragment

    private lateinit var teamSearchViewModel: TeamSearchViewModel

    /**
     * Cached on first access, so every getFilterParam() call returns the same instance and edits
     * made through it accumulate until Apply returns it; null when the caller passed no
     * "FILTER_PARAM" extra.
     */
    private val filterParamLazy by lazy { intent.getParcelableExtra<AppraisalFilterParam>("FILTER_PARAM") }

    /**
     * The users lists are local copies of the incoming selections; the Assignees lists hold the
     * rows the avatar rows display and are handed to bindViews by reference, so clearing or
     * refilling them changes what the next setupAdapter shows.
     */
    private val reportingManagerUsers = mutableListOf<AssigneeResponseListItem?>()
    private val reportingManagerAssignees = arrayListOf<AssigneesItem>()
    private val revieweeUsers = mutableListOf<AssigneeResponseListItem?>()
    private val revieweeAssignees = arrayListOf<AssigneesItem>()
    override fun getScreenName(): String = "Appraisal Filter"
    private fun getFilterParam(): AppraisalFilterParam? = filterParamLazy

    /**
     * Finishes without setting a result itself: the toolbar and Apply set one first, and a system
     * back press leaves the default RESULT_CANCELED.
     */
    override fun onBackPressed() {
       finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_appraisal_filter)

        setupToolbar()
        // Must run before setupTeamSearch, which writes to teamSearchViewModel; reading that
        // lateinit earlier would throw.
        initLogoutViewModel()

        setupRevieweeItems()
        setupReportingManagerItems()
        setupTeamSearch()

        setupClickListeners()
        // The switch has no listener here; its state is only read when Apply is pressed.
        restoreSwitchState()
    }

    // ── Toolbar ─────────────────────────────────────────────────────────────────

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // Set before finishing, so no intent is returned and the caller keeps its own filter.
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
    }

    // ── ViewModel ────────────────────────────────────────────────────────────────

    private fun initLogoutViewModel() {
        teamSearchViewModel = ViewModelProvider(this, viewModelFactory).get(TeamSearchViewModel::class.java)
    }

    // ── Setup Methods ────────────────────────────────────────────────────────────

    private fun setupRevieweeItems() {
        // A missing param or list leaves revieweeUsers empty.
        getFilterParam()?.revieweeUsersList?.let { revieweeUsers.addAll(it) }

        // Each entry, null included, becomes one AssigneesItem in the same order; a null user
        // yields UserDetails built from all nulls.
        revieweeUsers.indices.map { revieweeUsers[it] }
            .mapTo(revieweeAssignees) {
                AssigneesItem(
                    userDetails = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)
                )
            }

        // The nested posts defer building the row to later main-thread messages after onCreate
        // returns, so revieweeItemLayout stays uninitialized until then, which is why
        // onActivityResult checks isInitialized.
        rvMembers.post {
            frameBottom.post {
                revieweeItemLayout = AvatarRowCalculator(helper)
                // selectedUsers is the param's list as it is at this moment; the picker lambda
                // keeps that reference, so onActivityResult installs a new lambda after replacing
                // the list.
                bindItemList(
                    recyclerView = rvMembers,
                    bottomSheet = frameBottom,
                    assigneesList = revieweeAssignees,
                    itemListLayout = revieweeItemLayout,
                    selectedUsers = getFilterParam()?.revieweeUsersList,
                    requestCode = 1024,
                    title = getString(R.string.users_filter_name)
                )
            }
        }
    }

    private fun setupReportingManagerItems() {
        // Same flow as the reviewee row, with request code 1005 routed to the manager branch of
        // onActivityResult.
        getFilterParam()?.reportingManagerUsersList?.let { reportingManagerUsers.addAll(it) }

        reportingManagerUsers.indices.map { reportingManagerUsers[it] }
            .mapTo(reportingManagerAssignees) { rm ->
                AssigneesItem(
                    userDetails = UserDetails(rm?.name, rm?.userId, rm?.profileImg, rm?.status)
                )
            }

        rvManagers.post {
            frameBottom.post {
                reportingManagerItemLayout = AvatarRowCalculator(helper)
                bindItemList(
                    recyclerView = rvManagers,
                    bottomSheet = frameBottom,
                    assigneesList = reportingManagerAssignees,
                    itemListLayout = reportingManagerItemLayout,
                    selectedUsers = getFilterParam()?.reportingManagerUsersList,
                    requestCode = 1005,
                    title = getString(R.string.userprofile_reporting_manager_key)
                )
            }
        }
    }

    private fun setupTeamSearch() {
        // Restore previously selected teams if any
        getFilterParam()?.selectedTeamsApiResponse?.let { saved ->
            teamSearchViewModel.selectedTeams = LinkedHashSet(saved.filterNotNull())
        }

        UiExtensions.addFragment(
            fragManager = this@AppraisalFilterActivity,
            fragment = teamSearchFragment,
            frameId = R.id.frame_appraisal_filter_team_search,
            tag = "TeamSearchSearchFragment"
        )
    }

    // ── Click Listeners ──────────────────────────────────────────────────────────

    private fun setupClickListeners() {
        tvReset.setOnClickListener { resetSelections() }

        tvApply.setOnClickListener {
            // Derived from the ViewModel's current selection: null teams and null teamIds are
            // skipped, so teams with teamId 3, null and 9 give [3, 9].
            getFilterParam()?.teamIds = collectTeamIds()
            getFilterParam()?.selectedTeamsApiResponse = ArrayList(teamSearchViewModel.selectedTeams)

            // Off is stored as null rather than false.
            if (switch_home_filter.isChecked) {
                getFilterParam()?.showImmediateReportees = true
            } else {
                getFilterParam()?.showImmediateReportees = null
            }

            // Computed after teamIds and the switch are written, because it reads both back from
            // the param.
            getFilterParam()?.isFilterApplied = computeFilterApplied()

            // With no param, the extra is null and the caller still receives RESULT_OK.
            val resultIntent = Intent().apply { putExtra("FILTER_PARAM", getFilterParam()) }
            setResult(RESULT_OK, resultIntent)
            onBackPressed()
        }
    }

    private fun resetSelections() {
        // Nothing reaches the caller until Apply; reset only changes the param, the ViewModel and
        // the rows.
        teamSearchFragment.clearSelectedTeams()

        // Lists are cleared in place rather than replaced, so list references already captured by
        // the picker lambdas also see them empty.
        getFilterParam()?.reportingManagerUsersList?.clear()
        getFilterParam()?.reportingManagerUserIds?.clear()
        reportingManagerAssignees.clear()
        getFilterParam()?.revieweeUserIds?.clear()
        getFilterParam()?.revieweeUsersList?.clear()
        revieweeAssignees.clear()

        rvManagers.let {
            // Rebinding with the emptied lists and calling setupAdapter(true) redraws both rows as
            // empty.
            reportingManagerItemLayout.bindViews(
                it,
                frameBottom,
                rvManagers,
                reportingManagerAssignees
            )
            reportingManagerItemLayout.setupAdapter(true)
        }

        rvMembers.let {
            revieweeItemLayout.bindViews(
                it,
                frameBottom,
                rvMembers,
                revieweeAssignees
            )
            revieweeItemLayout.setupAdapter(true)
        }

        // Both branches leave the switch unchecked.
        if (getFilterParam()?.showImmediateReportees == true) {
            switch_home_filter.isChecked = false
        } else {
            switch_home_filter.isChecked = false
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────────

    private fun collectTeamIds(): MutableList<Long> =
        teamSearchViewModel.selectedTeams
            .mapNotNull { it?.teamId?.toLong() }
            .toMutableList()

    /**
     * True if teamIds, reportingManagerUserIds or revieweeUserIds is non-empty, or the switch is
     * on; it reads the ID lists, not the user lists. Example: no teams or people with the switch
     * on gives true, all empty with the switch stored as null gives false, and a null param gives
     * false.
     */
    private fun computeFilterApplied(): Boolean {
        val teamIds = getFilterParam()?.teamIds
        if (getFilterParam() != null && !teamIds.isNullOrEmpty()) return true

        val reportingManagerIds = getFilterParam()?.reportingManagerUserIds
        if (!reportingManagerIds.isNullOrEmpty()) return true

        val revieweeIds = getFilterParam()?.revieweeUserIds
        if (!revieweeIds.isNullOrEmpty()) return true

        return getFilterParam()?.showImmediateReportees == true
    }

    private fun restoreSwitchState() {
        switch_home_filter.isChecked = getFilterParam()?.showImmediateReportees == true
    }

    private fun bindItemList(
        recyclerView: RecyclerView?,
        bottomSheet: FrameLayout?,
        assigneesList: List<AssigneesItem>,
        itemListLayout: AvatarRowCalculator,
        selectedUsers: List<AssigneeResponseListItem?>?,
        requestCode: Int,
        title: String
    ) {
        // Avatars scroll horizontally in a single row.
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        itemListLayout.bindViews(
            recyclerView,
            bottomSheet,
            recyclerView,
            assigneesList
        )
        // Tapping the row's dialog action opens the picker with the list captured in
        // selectedUsers.
        itemListLayout.adapterDialogInterface = {
            launchPeoplePicker(
                peopleType = 2,
                selectedUsers = selectedUsers,
                title = title,
                requestCode = requestCode
            )
        }
        itemListLayout.showMoreIndicator = true
        // The item count is calculated before the adapter is set up.
        itemListLayout.calculateItemCount()
        itemListLayout.setupAdapter(true)
    }

    private fun launchPeoplePicker(
        peopleType: Int,
        selectedUsers: List<AssigneeResponseListItem?>?,
        title: String,
        requestCode: Int
    ) {
        // "selectedAssigneeList" is also the key onActivityResult reads the picked users from; the
        // list is cast to ArrayList, not copied.
        val intent = Intent(this, PeopleActivity::class.java).apply {
            putExtra("PeopleType", peopleType)
            putParcelableArrayListExtra(
                "selectedAssigneeList",
                selectedUsers as ArrayList<AssigneeResponseListItem>?
            )
            putExtra("peopleSearchTitle", title)
        }
        // The request code decides which branch of onActivityResult handles the pick.
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and leaves the param and rows unchanged.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            1024 -> {
                // Null if the result lacks the list; the param's list then becomes null and the
                // row is emptied.
                val selectedUsersList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>(
                    "selectedAssigneeList"
                )
                val selectedUserIds = arrayListOf<Long>()

                revieweeAssignees.clear()
                selectedUserIds.clear()

                // The new selection replaces the old one; it is not merged with it.
                getFilterParam()?.revieweeUsersList = selectedUsersList

                selectedUsersList?.indices?.map { selectedUsersList[it] }?.forEach {
                    revieweeAssignees.add(
                        AssigneesItem(
                            userDetails = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)
                        )
                    )
                }
                selectedUsersList?.indices?.forEach {
                    // A user without a userId is stored as 0, so users with userId 7 and null give
                    // IDs [7, 0].
                    selectedUserIds.add(selectedUsersList[it]?.userId ?: 0)
                }

                getFilterParam()?.revieweeUserIds = selectedUserIds

                // Before the posted setup has run, that setup binds the updated list itself.
                if (::revieweeItemLayout.isInitialized) rvMembers.let {
                    // Replaces the lambda from bindItemList, whose captured list is now stale, so
                    // the next picker launch shows the current selection.
                    revieweeItemLayout.adapterDialogInterface = {
                        launchPeoplePicker(
                            peopleType = 2,
                            selectedUsers = getFilterParam()?.revieweeUsersList,
                            title = getString(R.string.users_filter_name),
                            requestCode = 1024
                        )
                    }
                    revieweeItemLayout.bindViews(
                        it,
                        frameBottom,
                        rvMembers,
                        revieweeAssignees
                    )
                    revieweeItemLayout.setupAdapter(true)
                }
            }

            // Mirrors the reviewee branch for reporting managers, writing
            // reportingManagerUsersList and reportingManagerUserIds.
            1005 -> {
                val selectedUsersList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>(
                    "selectedAssigneeList"
                )
                val selectedUserIds = arrayListOf<Long>()

                reportingManagerAssignees.clear()
                selectedUserIds.clear()

                getFilterParam()?.reportingManagerUsersList = selectedUsersList

                selectedUsersList?.indices?.map { selectedUsersList[it] }?.forEach {
                    reportingManagerAssignees.add(
                        AssigneesItem(
                            userDetails = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)
                        )
                    )
                }
                selectedUsersList?.indices?.forEach {
                    // As above, a missing userId becomes 0 in reportingManagerUserIds.
                    selectedUserIds.add(selectedUsersList[it]?.userId ?: 0)
                }

                getFilterParam()?.reportingManagerUserIds = selectedUserIds

                // Before the posted setup has run, that setup binds the updated list itself.
                if (::reportingManagerItemLayout.isInitialized) rvManagers.let {
                    // Swapped for the same reason as the reviewee lambda: it must read the list
                    // just stored in the param.
                    reportingManagerItemLayout.adapterDialogInterface = {
                        launchPeoplePicker(
                            peopleType = 2,
                            selectedUsers = getFilterParam()?.reportingManagerUsersList,
                            title = getString(R.string.userprofile_reporting_manager_key),
                            requestCode = 1005
                        )
                    }
                    reportingManagerItemLayout.bindViews(
                        it,
                        frameBottom,
                        rvManagers,
                        reportingManagerAssignees
                    )
                    reportingManagerItemLayout.setupAdapter(true)
                }
            }
        }
    }
}
