/*
 * Shows a home-page card with up to three teammates from the team leave timeline, and a view-all
 * link to the full team leave screen when the server reports more than three. onCreate builds the
 * view model. onViewCreated prepares the list and empty view, then calls loadTimeline, which
 * observes the view model's result and refills timelineUsers. The adapter shows that list, and row
 * clicks index into it. onRetry and onDataRefreshed both reload through loadTimeline, and only
 * onDataRefreshed hides the previous list, empty, error and view-all views first.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.adapter.HomeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.leave.model.LeaveTimelineUserModel
import com.elvavel.app.features.leave.model.MyTeamLeaveTimeLineResponseObjecV2
import com.elvavel.app.features.leave.model.TeamLeaveFilterParam
import com.elvavel.app.features.leave.view.activity.MyTeamLeaveHomeActivity
import com.elvavel.app.features.leave.view.fragment.MyTeammateLeaveFragment
import com.elvavel.app.features.leave.viewmodel.TeamLeaveTimelineViewModel as HomeViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.NonScrollableLayoutManager
import kotlinx.android.synthetic.main.fragment_home_todo.*
import java.util.Calendar
import javax.inject.Inject

class MyTeamLeaveFragment : HomePageBaseFragment {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mUserTodoListAdapter: HomeAdapter
    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>
    private lateinit var mUserTodoFragmentViewModel: HomeViewModel
    private lateinit var mTodoListRecyclerView: EmptyRecyclerView
    /**
     * updateAdapter hands this list to the adapter only on the first load and afterwards only
     * calls notifyDataSetChanged, so later loads clear and refill this same instance instead of
     * reassigning it.
     */
    private val timelineUsers = arrayListOf<LeaveTimelineUserModel>()
    /**
     * Kept across reloads; loadTimeline sets includeHolidays to false before every request, so the
     * card never asks for holidays.
     */
    private var filterParam: TeamLeaveFilterParam = TeamLeaveFilterParam()

    /**
     * Passes the companion's TAG and screenTitle to the base fragment.
     */
    constructor() : super(TAG, screenTitle)

    /**
     * Called only when totalElements exceeds three; the button is hidden again only by
     * onDataRefreshed.
     */
    private fun setupViewAllButton() {
        todo_list_component_view_all.visibility =
            View.VISIBLE
        todo_list_component_view_all
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    openTeamLeaveHome()
                }
            })
    }

    override fun onRetry() {
        loadTimeline()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created here so that it exists before onViewCreated triggers the first
        // loadTimeline.
        initViewModel()
    }

    private fun initViewModel() {
        mUserTodoFragmentViewModel =
            ViewModelProvider(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_todo, container, false)
    }

    /**
     * Shows the shimmer and hides any earlier error view, then requests the timeline and reacts to
     * each result on the fragment's lifecycle.
     */
    private fun loadTimeline() {
        shimmer_activity_tasks_loader.visibility =
            View.VISIBLE
        layout_list_exception_view.visibility = View.GONE

        filterParam.includeHolidays = false
        // Uses the stored userId preference and today's date as formatted by the helper; the
        // remaining arguments are passed as fixed values.
        mUserTodoFragmentViewModel.getTeamLeaveTimeline(
            mCustomPreferences.getLong("userId"),
            getHelper()
                .formatDate(Calendar.getInstance().timeInMillis),
            0,
            3,
            "MONTHLY",
            filterParam
        )
            .observe(this,
                object : Observer<Resource<MyTeamLeaveTimeLineResponseObjecV2?>?> {
                    override fun onChanged(t: Resource<MyTeamLeaveTimeLineResponseObjecV2?>?) {
                        // Every result, success or failure, ends the loading state first, so the
                        // shimmer never stays on after a response.
                        hideProgressBar()
                        shimmer_activity_tasks_loader.visibility =
                            View.GONE
                        shimmer_activity_tasks_loader.stopShimmer()

                        // A null Resource or one flagged as an error falls through to the generic
                        // error layout in the final else branch.
                        if (t?.isError == false) {
                            val response = t.data
                            // Only status code 1000 counts as success; any other code shows the
                            // server error layout with the response's status description.
                            if (response?.status?.code == 1000) {
                                if (response?.teamTimelineUserModel?.leaveTimelineUserModels?.content != null) {
                                    if (response?.teamTimelineUserModel?.leaveTimelineUserModels?.content?.size!! > 0) {
                                        rv_list.visibility =
                                            View.VISIBLE
                                        // Clearing before adding makes a reload replace the rows
                                        // instead of appending to them.
                                        timelineUsers.clear()
                                        // The home card shows at most three teammates
                                        if (response?.teamTimelineUserModel?.leaveTimelineUserModels?.content!!.size > 3) {
                                            // For example, with seven entries subList(0, 3) copies
                                            // indices 0, 1 and 2; with two entries the else branch
                                            // copies both.
                                            timelineUsers.addAll(
                                                response?.teamTimelineUserModel?.leaveTimelineUserModels?.content!!.subList(
                                                    0,
                                                    3
                                                )
                                            )
                                        } else {
                                            timelineUsers.addAll(response?.teamTimelineUserModel?.leaveTimelineUserModels?.content!!)
                                        }
                                        // The button depends on totalElements, not on the returned
                                        // page size. With three rows returned and totalElements of
                                        // 10 it appears; with a null totalElements it does not.
                                        response?.teamTimelineUserModel?.leaveTimelineUserModels?.totalElements?.let { totalElements ->
                                            if (totalElements > 3) {
                                                setupViewAllButton()
                                            }
                                        }
                                        // Update adapter
                                        updateAdapter()
                                    } else {
                                        // Show empty state
                                        layout_list_empty_view.visibility =
                                            View.VISIBLE
                                        // A null content list and an empty one both end in this
                                        // same empty state.
                                        rv_list.visibility =
                                            View.GONE
                                    }
                                } else {
                                    // Show empty state
                                    layout_list_empty_view.visibility =
                                        View.VISIBLE
                                    rv_list.visibility =
                                        View.GONE
                                }
                            } else {
                                showErrorLayout(
                                    emptyView = layout_list_exception_view,
                                    message = response?.status?.desc,
                                    isServerError = true
                                )
                            }
                        } else {
                            showErrorLayout(
                                emptyView =
                                    layout_list_exception_view
                            )
                        }
                    }
                }
            )
    }

    /**
     * Stopping the shimmer here and restarting it in onResume keeps the animation from running
     * while the fragment is paused.
     */
    override fun onPause() {
        shimmer_activity_tasks_loader.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        shimmer_activity_tasks_loader.startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView must run first, because it initialises mTodoListRecyclerView, which
        // updateAdapter reads when the response arrives.
        setupRecyclerView()
        loadTimeline()
    }

    private fun setupRecyclerView() {
        mTodoListRecyclerView =
            rv_list
        // The list starts visible before any data arrives; the shimmer covers the wait.
        rv_list.visibility = View.VISIBLE
        val layoutManager = NonScrollableLayoutManager(getActivity2())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mTodoListRecyclerView.setLayoutManager(layoutManager)
        val dividerItemDecoration =
            DividerItemDecoration(getActivity2(), layoutManager.orientation)
        // Adds a divider between rows along the same vertical orientation as the layout manager.
        mTodoListRecyclerView.addItemDecoration(dividerItemDecoration)
        setupEmptyView()
        // The position indexes timelineUsers, so it relies on the adapter showing exactly the rows
        // held in that list. A position of -1 is ignored.
        mUserTodoListAdapter
            .setOnItemClick { position: Int ->
                if (position != -1) {
                    // Log Click Event
                    logActionEvent("home_page_action", "item_click", "Team Leave")
                    // Opens a teammate leave dialog in the child fragment manager, using the
                    // clicked row's userId, the current time and that row's identity model.
                    letIfBothNotNull(
                        timelineUsers[position]?.userId,
                        Calendar.getInstance().timeInMillis
                    ) { userId, timeInMillis ->
                        MyTeammateLeaveFragment
                            .newInstance(
                                userId,
                                timeInMillis,
                                timelineUsers[position]?.basicIdentityModel
                            )
                            .show(
                                childFragmentManager,
                                "ApplyLeaveFragment"
                            )
                    }
                }
            }
    }

    private fun openTeamLeaveHome() {
        val teamLeaveHomeIntent = Intent(getActivity2(), MyTeamLeaveHomeActivity::class.java)
        // With SINGLE_TOP, an instance of the team leave activity already on top of the stack is
        // reused instead of a new one being started.
        teamLeaveHomeIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(teamLeaveHomeIntent)
    }

    private fun setupEmptyView() {
        empty_img
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context2(),
                    R.drawable.ic_team_leaves
                )
            )
        // The empty-state icon is resized to 48dp square, converted to pixels for the current
        // display, and requestLayout applies the new size.
        val params = empty_img.layoutParams
        params.width = DimensionUtils.dpToPx(getActivity2(), 48f)
        params.height = DimensionUtils.dpToPx(getActivity2(), 48f)
        empty_img.layoutParams =
            params
        empty_img
            .requestLayout()
        empty_tv
            .text = resources.getString(R.string.leave_empty_list_text)
    }

    private fun updateAdapter() {
        // The adapter is attached once, on the first successful load; later loads have already
        // refilled the shared list, so a data-set notification is enough.
        if (mTodoListRecyclerView.adapter != null) {
            mUserTodoListAdapter.notifyDataSetChanged()
        } else {
            TAG.logDebug("Setting adapter after api call TodoFragment")
            mUserTodoListAdapter.setTeamLeaveItems(
                timelineUsers
            )
            mTodoListRecyclerView.setAdapter(mUserTodoListAdapter)
            // Nested scrolling is turned off so the list does not scroll on its own inside the
            // home page.
            mTodoListRecyclerView.setNestedScrollingEnabled(false)
        }
    }

    override fun onDataRefreshed() {
        layout_list_exception_view.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the list's space in the layout while the reload is
        // running.
        rv_list.visibility = View.INVISIBLE
        layout_list_empty_view.visibility = View.GONE
        todo_list_component_view_all.visibility = View.GONE
        loadTimeline()
    }

    companion object {
        /**
         * Used as the base fragment's tag and as the log tag in updateAdapter.
         */
        private val TAG: String = MyTeamLeaveFragment::class.java.simpleName
        private val screenTitle: String = "Team Attendance"
    }
}
