/*
 * Shows the other assignees of one goal, whose id comes from the launching intent's "Id" extra.
 * onCreate reads the id, builds the view model, toolbar and list, and loads data only when the id
 * is non-zero. The loaded list goes into the shared assignees list, which the adapter receives the
 * first time and is only told to redraw after that. Failed loads show the error layout, and
 * onEmptyRetry shows the progress bar again and repeats the same load.
 */
package com.elvavel.app.features.goal.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.goal.model.assigneelistgoal.AssigneeListResponse
import com.elvavel.app.features.goal.adapter.AssigneeListAdapter
import com.elvavel.app.di.providers3.AssigneeListViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 *
 * GoalOtherAssigneeListActivity
 *
 * @description Displays the others assignees of a given goal Id
 */

class GoalOtherAssigneeListActivity : BaseActivity(TAG) {
    companion object {
        private val TAG: String = GoalOtherAssigneeListActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var adapter: AssigneeListAdapter
    private lateinit var viewModel: AssigneeListViewModel

    private lateinit var recyclerView: EmptyRecyclerView
    /**
     * Zero means no goal id; it stays 0L when the extra is missing, and onCreate then skips the
     * fetch.
     */
    private var goalId: Long? = 0L
    /**
     * Cleared and refilled in place on every successful load, never replaced, so the list handed
     * to the adapter on first load is the one that later loads change.
     */
    private var assignees =
        mutableListOf<AssigneeResponseListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goal_assignee_list)
        // Must run before fetchInitialData, which sends goalId to the view model;
        // initLogoutViewModel and setupRecyclerView must also come first, because the observer
        // uses viewModel and recyclerView.
        readGoalIdFromIntent()
        initLogoutViewModel()
        setupToolbar()
        setupRecyclerView()
        if (0L != goalId) fetchInitialData()
    }

    override fun getScreenName(): String {
        return "Goal OtherAssignee List"
    }

    /**
     * readGoalIdFromIntent
     *
     * @description Getting Goal Id through Intent Extras
     */
    private fun readGoalIdFromIntent() {
        // Bundle.getLong returns 0L for a missing key, so an absent "Id" fails the second check,
        // and a null intent or extras fails the first.
        if (null != intent?.extras?.getLong("Id") && 0L != intent?.extras?.getLong("Id")) {
            goalId = intent?.extras?.getLong("Id")
        } else {
            timber.log.Timber.e("Goal Id is null")
            onBackPressed()
        }
    }

    /**
     * fetchInitialData
     *
     * @description fetches assignees list of a given goal id
     */
    private fun fetchInitialData() {
        BaseUtils.logError(TAG, "pageNo : 0", "GetInitialData", lifecycle.currentState)
        // Set to true before the request and back to false in the observer once any result
        // arrives, whether it succeeds or fails.
        adapter.setCheckable(true)
        viewModel.loadAssignees(goalId).observe(
            this,
            object : Observer<Resource<AssigneeListResponse>> {
                override fun onChanged(it: Resource<AssigneeListResponse>?) {
                    adapter.setCheckable(false)
                    // The progress bar is hidden on every result; onEmptyRetry makes it visible
                    // again before reloading.
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (null != it && !it.isError) {
                        // Only status code 1000 counts as success; any other code, or a missing
                        // status, shows the server's desc text as a server error.
                        if (it.data?.status?.code != 1000) {
                            BaseUtils.logError(
                                TAG,
                                "pageNo : 0",
                                "BackEndException GetInitialData",
                                lifecycle.currentState
                            )
                            showErrorLayout(
                                findViewById(R.id.errorLayout),
                                message = it.data?.status?.desc, isServerError = true
                            )
                        } else {
                            BaseUtils.logError(TAG, "pageNo : 0", "Success GetInitialData", lifecycle.currentState)
                            (assignees).clear()
                            // A null assigneeResponseList leaves the list empty after the clear,
                            // so the empty layout can show instead of old rows.
                            it.data?.assigneeResponseList?.let { (assignees).addAll(it) }
                            refreshAdapter()
                        }
                    } else {
                        // Reached when the Resource is null or flagged as an error; the error
                        // layout is shown without a server message.
                        BaseUtils.logError(TAG, "pageNo : 0", "BackEndException GetInitialData", lifecycle.currentState)
                        showErrorLayout(findViewById(R.id.errorLayout))
                    }
                }
            }
        )
    }

    /**
     * setupRecyclerView
     *
     * @description setup RecyclerView
     */
    private fun setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            this.orientation = LinearLayoutManager.VERTICAL
        }
        // The divider takes the layout manager's vertical orientation, so dividers are drawn
        // between rows.
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                (recyclerView.layoutManager as LinearLayoutManager).orientation
            )
        )
        // Fills the empty layout's image and text before it is attached as the list's empty state.
        setupEmptyView()
        recyclerView.setEmptyStateToRecyclerView(findViewById(R.id.emptyLayout))
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.title_other_assignee)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun refreshAdapter() {
        // The first call gives the list to the adapter and attaches it; later calls only notify,
        // relying on assignees having changed in place.
        if (recyclerView.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setAssignees(assignees)
            recyclerView.adapter = adapter
        }
    }

    /**
     * setupEmptyView
     *
     * @description setup EmptyView shown when the goal has no other assignees
     */
    private fun setupEmptyView() {
        findViewById<View>(R.id.emptyLayout).findViewById<ImageView>(
            R.id.emptyImage
        ).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.vector_people_react_empty
            )
        )
        findViewById<View>(R.id.emptyLayout).findViewById<TextView>(
            R.id.emptyText
        ).text =
            getString(R.string.empty_goal_other_assignees)
    }

    /**
     * initLogoutViewModel
     *
     * @description get the view model using viewmodelfactory
     */
    private fun initLogoutViewModel() {
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(
                AssigneeListViewModel::class.java
            )
    }

    override fun onEmptyRetry() {
        // Shows the progress bar again, since the observer hid it after the previous result.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        BaseUtils.logError(TAG, "onRetryButtonClick", "GetInitialData", lifecycle.currentState)
        fetchInitialData()
    }

}
