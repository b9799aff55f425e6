/*
 * Runs a filter screen for team goals that is opened with a MyTeamGoalsFilterParams extra and
 * returns it under the same key. onCreate restores the chosen people, teams and radio states from
 * that extra. An avatar row and a people picker started with request code 1005 edit the chosen
 * people. A team search fragment, sharing TeamSearchViewModel, edits the teams. Apply hands the
 * current choices and the params object to the filter view model, then returns the params with
 * RESULT_OK. The toolbar back button returns RESULT_CANCELED.
 */
package com.elvavel.app.features.goal.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.AndroidInjection
import javax.inject.Inject
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.di.providers3.MyTeamGoalsFilterViewModel
import com.elvavel.app.features.goal.model.MyTeamGoalsFilterParams
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

class MyTeamsGoalsFilterActivity : BaseActivity(TAG) {


    @Inject
    lateinit var mAppUtils: AppDisplayHelper

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mEventHandler: PreferenceStore<Any?>

    @Inject
    lateinit var mAssigneeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var mTeamSearchFragment: TeamSearchFragment

    private lateinit var mMyTeamsGoalsFilterViewModel: MyTeamGoalsFilterViewModel
    private lateinit var mTeamSearchViewModel: TeamSearchViewModel
    private var mFilterParams: MyTeamGoalsFilterParams? = null
    private var mFilterChanged = false
    /**
     * Kept in parallel with mAssigneeItems in the form the people picker takes. It is created as
     * an ArrayList, or replaced by the list from getParcelableArrayListExtra, so the cast in
     * startPeopleActivity holds. It becomes null if a picker result has no list.
     */
    private var mAssigneeResponseItems: MutableList<AssigneeResponseListItem?>? = ArrayList()
    private var mAssigneeItems: ArrayList<AssigneesItem> = ArrayList()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mOneImageItem: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so the injected fields exist for everything
        // below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_teams_goal_filter)
        // Must run before loadIntentFilterParams, which writes preselected teams into
        // mTeamSearchViewModel.
        initLogoutViewModel()
        loadIntentFilterParams()
        bindViews()
        setupToolbar()
        findViewById<TextView>(R.id.tv_clear).setOnClickListener { resetFilters() }
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            val intent = Intent()

            // The same mFilterParams reference passed here is then put into the result intent.
            // markFilterChanged() is evaluated as an argument, so mFilterChanged becomes true on
            // every apply.
            this@MyTeamsGoalsFilterActivity.mMyTeamsGoalsFilterViewModel.applyTeamFilters(
                mFilterParams,
                collectUserIds(),
                mAssigneeItems,
                collectTeamIds(),

                ArrayList(mTeamSearchViewModel.getSelectedTeams()),

                if (getReporteeFilter() == true) true else null,
                getCreatedByValue(),
                markFilterChanged()
            )
            intent.putExtra("FILTER_PARAM", mFilterParams)
            setResult(RESULT_OK, intent)
            onBackPressed()
        }
        // The two nested post calls queue the avatar row setup behind the views' pending work
        // instead of running it inside onCreate.
        findViewById<RecyclerView>(R.id.rv_my_teams_goals_filter_find_user).post {
            findViewById<FrameLayout>(R.id.image_create_one_item_fl).post {
                configureAssigneeList(findViewById<RecyclerView>(R.id.rv_my_teams_goals_filter_find_user), findViewById<FrameLayout>(R.id.image_create_one_item_fl), mAssigneeItems)
            }
        }
        restoreCreatedByRadio()
        restoreReporteeRadio()
    }

    /**
     * Clears only the on-screen selection and shared team state. mFilterParams is untouched until
     * Apply or the activity closes.
     */
    private fun resetFilters() {
        mAssigneeResponseItems?.clear()
        mAssigneeItems.clear()
        // The same RecyclerView is passed twice, matching configureAssigneeList and
        // onActivityResult.
        mAssigneeItemLayout.bindViews(
            mRecyclerView,
            mOneImageItem,
            mRecyclerView,
            mAssigneeItems
        )
        mAssigneeItemLayout.setupAdapter(true)
        mTeamSearchFragment.resetSelectedTeams()
        findViewById<RadioGroup>(R.id.rg_my_teams_reportee).check(R.id.rb_my_teams_all_reportee)
        findViewById<RadioGroup>(R.id.rg_my_teams_goals_created_by).check(R.id.rb_my_teams_goals_anyone)
        mFilterChanged = false
    }

    private fun setupToolbar() {
        (findViewById<View>(R.id.toolbar) as Toolbar).title = resources.getString(R.string.title_filter)
        (findViewById<View>(R.id.toolbar) as Toolbar).setNavigationIcon(R.drawable.ic_back_white)
        (findViewById<View>(R.id.toolbar) as Toolbar).setNavigationOnClickListener {
            // onBackPressed is overridden to call finish, so the result set here is the one the
            // caller receives.
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
    }

    private fun bindViews() {
        mRecyclerView = findViewById<RecyclerView>(R.id.rv_my_teams_goals_filter_find_user)
        mOneImageItem = findViewById<FrameLayout>(R.id.image_create_one_item_fl)
        // The fragment is the injected instance, and resetFilters calls it directly to clear its
        // selected teams.
        replaceFragment(
            mTeamSearchFragment,
            R.id.frame_my_teams_goal_filter_search,
            "TeamSearchFragment"
        )
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Copies selectedUsersToDraw into a new list, so later clearing and adding do not touch the
     * list inside mFilterParams.
     */
    private fun loadIntentFilterParams() {
        mFilterParams = intent.getParcelableExtra("FILTER_PARAM")
        mFilterParams?.selectedUsersToDraw?.let { mAssigneeItems = ArrayList(it) }

        // preselect people
        for (item in mAssigneeItems) {
            // Each entry is built from the stored user details with true as its eighth argument,
            // marking it as preselected when handed to the people picker.
            mAssigneeResponseItems?.add(
                AssigneeResponseListItem(
                    item.userDetails?.name,
                    null,
                    item.userDetails?.profileImg,
                    null,
                    item.userDetails?.userId,
                    null,
                    item.userDetails?.status,
                    true,
                    null,
                    null,
                    null
                )
            )
        }

        mFilterParams?.selectedTeamsApiResponse?.let {
            // Null entries are dropped, and LinkedHashSet keeps the stored order while removing
            // duplicates.
            mTeamSearchViewModel.setSelectedTeams(LinkedHashSet(it.filterNotNull()))
        }
    }

    private fun initLogoutViewModel() {
        mMyTeamsGoalsFilterViewModel =
            ViewModelProvider(this, mViewModelFactory).get(MyTeamGoalsFilterViewModel::class.java)
        mTeamSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(TeamSearchViewModel::class.java)
    }

    override fun getScreenName(): String = "My Team Goal Filter"

    /**
     * Users with no details or no userId are skipped, so the result can be shorter than
     * mAssigneeItems.
     */
    private fun collectUserIds(): List<Long> {
        val result = mutableListOf<Long>()
        mAssigneeItems.forEach { item ->
            item.userDetails?.userId?.let { result.add(it) }
        }
        return result
    }

    /**
     * Null teams and null teamIds are skipped. For example, teams with ids 4, null and a null team
     * give [4].
     */
    private fun collectTeamIds(): List<Long> {
        val result = mutableListOf<Long>()

        mTeamSearchViewModel.getSelectedTeams().forEach { team ->
            team?.teamId?.let { id -> result.add(id) } // safe null check
        }

        return result
    }

    /**
     * Only this sets mFilterChanged to true, and resetFilters sets it back to false. It always
     * returns true.
     */
    private fun markFilterChanged(): Boolean? {
        mFilterChanged = true
        return true
    }

    private fun getReporteeFilter(): Boolean? {
        return when (findViewById<RadioGroup>(R.id.rg_my_teams_reportee).checkedRadioButtonId) {
            R.id.rb_my_teams_immediate_reportee -> true
            else -> null
        }
    }

    /**
     * Returns the "CREATED_BY_ME" string only for the "me" button; "anyone" maps to null.
     * restoreCreatedByRadio reverses this by treating any non-null type as "me".
     */
    private fun getCreatedByValue(): String? {
        return when (findViewById<RadioGroup>(R.id.rg_my_teams_goals_created_by).checkedRadioButtonId) {
            R.id.rb_my_teams_goals_me -> "CREATED_BY_ME"
            else -> null
        }
    }

    private fun configureAssigneeList(
        recyclerView: RecyclerView,
        oneImage: FrameLayout,
        assigneesItem: List<AssigneesItem>
    ) {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Replaces the injected calculator with a new one built from the base activity's helper.
        // resetFilters and onActivityResult use whichever instance is current.
        mAssigneeItemLayout = AvatarRowCalculator(this@MyTeamsGoalsFilterActivity.helper)

        mAssigneeItemLayout.bindViews(recyclerView, oneImage, recyclerView, assigneesItem)
        mAssigneeItemLayout.setAdapterDialogInterface {
            // Tapping the row opens the people picker with the current picker-form list.
            startPeopleActivity(2, mAssigneeResponseItems)
        }
        mAssigneeItemLayout.setShowMoreIndicator(true)
        // Called after bindViews and before setupAdapter, so the count is worked out from the
        // bound views and items before the adapter is built.
        mAssigneeItemLayout.calculateItemCount()
        mAssigneeItemLayout.setupAdapter(true)
    }

    private fun restoreCreatedByRadio() {
        if (mFilterParams?.type != null) {
            findViewById<RadioGroup>(R.id.rg_my_teams_goals_created_by)
                .check(R.id.rb_my_teams_goals_me)
        } else {
            findViewById<RadioGroup>(R.id.rg_my_teams_goals_created_by)
                .check(R.id.rb_my_teams_goals_anyone)
        }
    }

    private fun restoreReporteeRadio() {
        // Only an explicit true restores "immediate". Null or false falls back to "all".
        if (mFilterParams?.showImmediate == true) {
            findViewById<RadioGroup>(R.id.rg_my_teams_reportee)
                .check(R.id.rb_my_teams_immediate_reportee)
        } else {
            findViewById<RadioGroup>(R.id.rg_my_teams_reportee)
                .check(R.id.rb_my_teams_all_reportee)
        }
    }


    private fun startPeopleActivity(peopleType: Int, assigneeResponseItems: List<AssigneeResponseListItem?>?) {
        val intent = Intent(this, PeopleActivity::class.java)

        intent.putExtra("PeopleType", peopleType)
        intent.putExtra("peopleSearchTitle", getString(R.string.goal_filter_search_user))
        // May pass null when an earlier picker result carried no list.
        intent.putParcelableArrayListExtra("selectedAssigneeList", assigneeResponseItems as java.util.ArrayList<AssigneeResponseListItem?>?)

        // Request code 1005 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1005)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Any other result, including cancel, leaves both lists unchanged.
        if (resultCode == RESULT_OK && requestCode == 1005) {

            // The items are cleared before the extra is read. A result with no list therefore
            // leaves mAssigneeItems empty and mAssigneeResponseItems null.
            mAssigneeItems.clear()

            // extract selected users list
            mAssigneeResponseItems = intent?.getParcelableArrayListExtra("selectedAssigneeList")

            // rebuild assignee items
            mAssigneeResponseItems?.forEach { response ->
                mAssigneeItems.add(
                    AssigneesItem(
                        userDetails = UserDetails(
                            response?.name,
                            response?.userId,
                            response?.profileImg,
                            response?.status
                        )
                    )
                )
            }

            // refresh UI
            mAssigneeItemLayout.bindViews(mRecyclerView, mOneImageItem, mRecyclerView, mAssigneeItems)
            // Rebinds the same calculator with the rebuilt list so the avatar row shows the
            // picker's selection.
            mAssigneeItemLayout.setupAdapter(true)
        }
    }

    companion object {
        /**
         * Passed to the BaseActivity constructor in the class header.
         */
        private val TAG = MyTeamsGoalsFilterActivity::class.java.simpleName
    }



}
