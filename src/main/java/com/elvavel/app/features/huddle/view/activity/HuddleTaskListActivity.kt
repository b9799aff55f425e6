/*
 * Shows a huddle's tasks in two stages: a horizontal strip of due dates fetched for a date window,
 * then a paged vertical list of the tasks due on the selected date. Intent extras supply the team,
 * huddle and check-in date, and the window runs from a start derived from check-in up to check-in
 * itself. A successful date load selects the first date and requests task page 0; date taps, swipe
 * refresh, task creation, filter results and detail results all re-enter this same flow. The
 * fields selectedDate, pageIndex, taskList, loadingMore and snackbar carry state between the
 * network observers and the retry handlers.
 */
package com.elvavel.app.features.huddle.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.huddle.types.ReportType as HuddleTeamType
import com.elvavel.app.features.huddle.model.HuddleTaskFilterRequest
import com.elvavel.app.huddle.adapter.TaskDatesAdapter
import com.elvavel.app.huddle.viewmodel.TaskDashboardViewModel
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.task.adapter.TaskListAdapter
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.ArrayList
import java.util.TimeZone
import javax.inject.Inject

/** Shows the tasks of a huddle, grouped by due date. **/
class HuddleTaskListActivity : BaseActivity(TAG) {

    @Inject
    lateinit var pendingResult: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in initLogoutViewModel, which onCreate runs before any load or observer setup reads
     * this lateinit field.
     */
    lateinit var huddleTasksListViewModel: TaskDashboardViewModel

    @Inject
    lateinit var taskDateAdapter: TaskDatesAdapter

    @Inject
    lateinit var huddleTasksAdapter: TaskListAdapter
    /**
     * A new dialog is created and assigned on every click of the create-task layout.
     */
    lateinit var createTaskDialogFragment: TaskCreateDialogFragment
    /**
     * Holds the most recent retry snackbar. The snackbar retry handler acts only while this is
     * non-null, and date taps, task taps, opening the filter and next-page loads dismiss it first.
     */
    private var snackbar: Snackbar? = null
    /**
     * Epoch millis of the date whose tasks are listed. It starts at the check-in date and is
     * replaced by the first returned date, a tapped date, or the filter's end date.
     */
    private var selectedDate: Long? = null
    /**
     * Adapter position of the task opened in the detail screen, read back in onActivityResult for
     * request code 1012.
     */
    private var selectedTaskIndex: Int? = null
    private var teamId: Long? = null
    private var huddleId: Long = 0L
    private var checkInDate: Long? = null
    private var dueDateStart: Long? = null
    private var dueDateEnd: Long? = null
    /**
     * Last requested task page. It is incremented before each next-page request, decremented when
     * that request fails, and reset to 0 when page 0 loads.
     */
    private var pageIndex: Int = 0
    /**
     * Set true when a refresh-style page-0 request fails, so a snackbar retry shows the swipe
     * indicator and retries as a refresh. Set false when a next-page request fails.
     */
    private var loadingMore: Boolean = false
    private var teamType: HuddleTeamType = HuddleTeamType.TEAM
    /**
     * Mirrors the date strip, so a strip position indexes straight into this list.
     */
    private var taskDateList: MutableList<Long> = ArrayList()
    /**
     * Backs the task adapter positions. Page 0 replaces its contents and later pages append to it.
     */
    private var taskList: MutableList<TaskContentItem?> = ArrayList()
    /**
     * Tag, assignee and due-date filter. It is sent to the filter screen and replaced by the
     * object that screen returns.
     */
    private var filterTask: FilterTask = FilterTask()
    private var filterRequest: HuddleTaskFilterRequest? = null
    /**
     * Read from preferences once, on first use, then reused by every request.
     */
    private val currentUserId: Long by lazy {
        AppController.getInstance().preference.getLong("userId")
    }

    /**
     * Must run before loadTaskDates, fetchTaskList and observeViewModel, because all three
     * dereference the lateinit view model.
     */
    private fun initLogoutViewModel() {
        huddleTasksListViewModel =
            ViewModelProvider(this, viewModelFactory).get(TaskDashboardViewModel::class.java)
        huddleTasksListViewModel.registerForNotifications()
    }

    /**
     * A null join result becomes an empty string, so the request always receives a string for tags
     * and assignees.
     */
    private fun toIdString(list: List<Long>?): String =
        helper.joinIds(",", list) ?: ""

    /**
     * Bundle.getLong returns 0 for a missing key, so when extras exist, teamId and checkInDate end
     * up non-null even if a key was never put. The date-window start is computed in UTC, while the
     * window end and the initial selection equal the check-in date.
     */
    private fun readIntentExtras() {
        intent?.extras?.let {
            // The serialized extra must be a HuddleTeamType, or the cast throws
            // ClassCastException. Without the extra, teamType keeps its TEAM default.
            it.getSerializable("HUDDLE_TEAM_TYPE")?.let { type ->
                teamType = type as HuddleTeamType
            }
            teamId = it.getLong("teamId")
            huddleId = it.getLong("HUDDLE_ID")
            checkInDate = it.getLong("HUDDLE_CHECK_IN_DATE")
            val checkIn = checkInDate ?: 0L
            dueDateStart = helper.sixDaysBefore(checkIn, TimeZone.getTimeZone("UTC"))
            selectedDate = checkInDate
            dueDateEnd = checkInDate
        }
    }

    /**
     * Rebuilt each time the filter opens, with both date bounds formatted as yyyy-MM-dd in UTC so
     * the filter screen sees the current window.
     */
    private fun buildFilterRequest() {
        filterRequest = HuddleTaskFilterRequest(
            type = teamType,
            teamIds = teamId,
            startDate = helper.getUtcDateFormat("yyyy-MM-dd").format(dueDateStart),
            endDate = helper.getUtcDateFormat("yyyy-MM-dd").format(dueDateEnd),
            huddleId = huddleId
        )
    }

    /**
     * Copies the current window into filterTask so the filter screen opens showing the dates in
     * use.
     */
    private fun applyFilterDates() {
        filterTask.dueDateEnd = dueDateEnd
        filterTask.dueDateStart = dueDateStart
    }

    /**
     * Hides both lists and both state views and starts the date shimmer. The date response
     * observer stops it.
     */
    private fun showDateLoading() {
        findViewById<View>(R.id.huddle_task_date_list).visibility = View.GONE
        findViewById<View>(R.id.huddle_task_list).visibility = View.GONE
        findViewById<View>(R.id.task_layout_list_exception_view).visibility = View.GONE
        findViewById<View>(R.id.task_layout_list_empty_view).visibility = View.GONE
        findViewById<View>(R.id.shimmer_task_date).visibility = View.VISIBLE
        (findViewById<View>(R.id.shimmer_task_date) as ShimmerFrameLayout).startShimmer()
        loadTaskDates()
    }

    /**
     * Always requests page 0, so the task list restarts from the top even if more pages were
     * loaded.
     */
    private fun showTaskLoading() {
        findViewById<View>(R.id.huddle_task_list).visibility = View.GONE
        findViewById<View>(R.id.task_layout_list_exception_view).visibility = View.GONE
        findViewById<View>(R.id.task_layout_list_empty_view).visibility = View.GONE
        findViewById<View>(R.id.shimmer_task_list).visibility = View.VISIBLE
        (findViewById<View>(R.id.shimmer_task_list) as ShimmerFrameLayout).startShimmer()
        fetchTaskList(0)
    }

    /**
     * Requests dates from dueDateStart up to the selected date rather than dueDateEnd. After a
     * filter result the two are equal, because selectedDate is set to dueDateEnd. Each call
     * attaches a new observer to the LiveData that is returned.
     */
    private fun loadTaskDates() {
        UiExtensions.letIfBothNotNull(teamId, selectedDate) { teamIdValue, selectedDateValue ->
            val endDate = helper.getUtcDateFormat("yyyy-MM-dd").format(selectedDateValue)
            val startDate = helper.getUtcDateFormat("yyyy-MM-dd").format(dueDateStart ?: 0L)
            huddleTasksListViewModel.getTaskDates(
                userId = currentUserId,
                teamType = teamType.name,
                startDate = startDate,
                endDate = endDate,
                teamId = teamIdValue,
                huddleId = huddleId
            ).observe(this) { response ->
                findViewById<ShimmerFrameLayout>(R.id.shimmer_task_date).visibility = View.GONE
                (findViewById<ShimmerFrameLayout>(R.id.shimmer_task_date)).stopShimmer()
                // Cleared before the response is checked, so after a failure the strip is empty
                // and swipe refresh only turns its indicator off.
                taskDateList.clear()
                if (response != null && !response.isError) {
                    // Only status code 1000 counts as success. Any other code shows the server's
                    // description in the exception view, with a tag that routes retry back here.
                    if (response.data?.status?.code != 1000) {
                        showErrorLayout(
                            findViewById(R.id.task_layout_list_exception_view),
                            response.data?.status?.desc,
                            isServerError = true,
                            tag = "HUDDLE_ACTION_FETCH_DATE"
                        )
                    } else {
                        findViewById<EmptyRecyclerView>(R.id.huddle_task_date_list).visibility = View.VISIBLE
                        findViewById<View>(R.id.task_layout_list_empty_view).visibility = View.GONE
                        findViewById<View>(R.id.task_layout_list_exception_view).visibility = View.GONE
                        val dates: List<Long>? = response.data?.responseObject
                        // With no dates, the empty strip is bound and the task list is emptied
                        // without a task request. The empty-state view set up on both lists shows
                        // instead.
                        if (dates.isNullOrEmpty()) {
                            bindDateAdapter()
                            findViewById<TextView>(R.id.task_date_textview).visibility = View.GONE
                            taskList.clear()
                            bindTaskAdapter()
                        } else {
                            // The first returned date becomes the selection. For example, dates
                            // [d1, d2, d3] select d1 and then request page 0 for d1.
                            taskDateList.addAll(dates)
                            selectedDate = taskDateList.firstOrNull()
                            showSelectedDate()
                            bindDateAdapter()
                            showTaskLoading()
                        }
                    }
                } else {
                    // A null response or an error response shows the generic error layout, and its
                    // retry goes to showDateLoading through onEmptyRetryWithTag.
                    showErrorLayout(
                        findViewById(R.id.task_layout_list_exception_view),
                        tag = "HUDDLE_ACTION_FETCH_DATE"
                    )
                }
            }
        }
    }

    /**
     * isProgress marks a refresh: on failure it shows a snackbar and keeps the current list,
     * instead of the full-screen error layout. The tag is handed to the retry handlers.
     */
    private fun fetchTaskList(pageIndex: Int, isProgress: Boolean = false, tag: String? = "fetchList") {
        UiExtensions.letIfBothNotNull(teamId, selectedDate) { teamIdValue, selectedDateValue ->
            val selectedDateFormatted = helper.getUtcDateFormat("yyyy-MM-dd").format(selectedDateValue)
            showSelectedDate()
            huddleTasksListViewModel.getTaskDashboard(
                userId = currentUserId,
                daysOfWeek = teamType.name,
                pageIndex = pageIndex,
                dueDate = selectedDateFormatted,
                teamId = teamIdValue,
                pageSize = 10,
                tags = toIdString(filterTask.tagIds),
                assignedUsers = toIdString(filterTask.assigneeIds),
                huddleId
            ).observe(this) { response ->
                huddleTasksAdapter.setFooterHidden(false)
                findViewById<ShimmerFrameLayout>(R.id.shimmer_task_list).visibility = View.GONE
                (findViewById<ShimmerFrameLayout>(R.id.shimmer_task_list)).stopShimmer()
                // Ends any swipe indicator turned on by a snackbar retry, whether or not the
                // request succeeded.
                if (findViewById<SwipeRefreshLayout>(R.id.huddle_task_str)?.isRefreshing == true)
                    findViewById<SwipeRefreshLayout>(R.id.huddle_task_str).isRefreshing = false
                if (response != null && !response.isError) {
                    if (response.data?.status?.code != 1000) {
                        // A failed refresh sets loadingMore, so onSnackbarRetryWithTag retries as
                        // a refresh with the indicator showing.
                        if (isProgress) {
                            loadingMore = true
                            snackbar = makeSnackbar(
                                findViewById(R.id.huddle_task_list_root_view),
                                response.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                isServerError = true,
                                tag = tag
                            )
                        } else {
                            showErrorLayout(
                                findViewById(R.id.task_layout_list_exception_view),
                                response.data?.status?.desc,
                                isServerError = true,
                                tag = tag
                            )
                        }
                    } else {
                        findViewById<View>(R.id.task_layout_list_exception_view).visibility = View.GONE
                        findViewById<View>(R.id.task_layout_list_empty_view).visibility = View.GONE
                        // A successful page 0 replaces the list contents. pageIndex is reset so
                        // the next load-more requests page 1.
                        taskList.clear()
                        val responseObject = response.data?.responseObject?.content
                        responseObject?.let { taskList.addAll(it) }
                        this.pageIndex = 0
                        updateLoadMoreState(taskList)
                        bindTaskAdapter()
                    }
                } else {
                    if (isProgress) {
                        loadingMore = true
                        snackbar = makeSnackbar(
                            findViewById(R.id.huddle_task_list_root_view),
                            tag = tag
                        )
                    } else {
                        showErrorLayout(
                            findViewById(R.id.task_layout_list_exception_view),
                            tag = tag
                        )
                    }
                }
            }
        }
    }

    /**
     * With no dates loaded there is nothing to reload, so a pull only turns the indicator off.
     */
    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.huddle_task_str).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.huddle_task_str).setOnRefreshListener {
            when {
                taskDateList.isEmpty() -> {
                    findViewById<SwipeRefreshLayout>(R.id.huddle_task_str).isRefreshing = false
                }
                else -> reloadList()
            }
        }
    }

    /**
     * Re-requests page 0 as a refresh for the current date; the date strip is not reloaded. The
     * indicator is turned off as soon as the request is issued, not when the response arrives.
     */
    private fun reloadList() {
        findViewById<View>(R.id.task_layout_list_exception_view).visibility = View.GONE
        findViewById<View>(R.id.task_layout_list_empty_view).visibility = View.GONE
        fetchTaskList(0, true, "fetchList")
        findViewById<SwipeRefreshLayout>(R.id.huddle_task_str).isRefreshing = false
    }

    /**
     * After a task is created, only page 0 of the current date is reloaded.
     */
    private fun setupCreateTaskButton() {
        findViewById<LinearLayout>(R.id.create_task_layout).setOnClickListener {
            createTaskDialogFragment = TaskCreateDialogFragment.newInstance(
                huddleId = huddleId,
                showHuddleSearch = true
            )
            createTaskDialogFragment.setOnTaskCreatedListener {
                reloadList()
            }
            createTaskDialogFragment.show(
                supportFragmentManager,
                "CreateTaskDialogFragment"
            )
        }
    }

    /**
     * The adapter is reassigned on each bind, which makes the list redraw with the new dates.
     */
    private fun bindDateAdapter() {
        taskDateAdapter.setDates(taskDateList)
        findViewById<EmptyRecyclerView>(R.id.huddle_task_date_list).adapter = taskDateAdapter
    }

    /**
     * The list type string passed here is the one this screen uses for huddle tasks.
     */
    private fun bindTaskAdapter() {
        huddleTasksAdapter.updateItems(taskList, "HUDDLE_TASKS")
        findViewById<EmptyRecyclerView>(R.id.huddle_task_list).adapter = huddleTasksAdapter
    }

    /**
     * Horizontal strip with 8dp spacing. It shares the empty-state view with the task list.
     */
    private fun setupDateList() {
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        findViewById<EmptyRecyclerView>(R.id.huddle_task_date_list).layoutManager = linearLayoutManager
        setupEmptyState()
        findViewById<EmptyRecyclerView>(R.id.huddle_task_date_list).setEmptyStateToRecyclerView(
            findViewById(R.id.task_layout_list_empty_view))
        findViewById<EmptyRecyclerView>(R.id.huddle_task_date_list).addItemDecoration(
            SpacingItemDecoration(helper.dpToPx(this, 8f).toInt(), 0)
        )
        // Position -1 is ignored. Picking a date shows it and restarts the task list at page 0.
        taskDateAdapter.setOnItemClickListener { position: Int ->
            if (position != -1) {
                UiExtensions.dismissSnackbar(snackbar)
                selectedDate = taskDateList[position]
                showSelectedDate()
                showTaskLoading()
            }
        }
    }

    /**
     * Displays selectedDate with helper.getDateFormat(), while requests use the UTC yyyy-MM-dd
     * format.
     */
    private fun showSelectedDate() {
        findViewById<TextView>(R.id.task_date_textview).apply {
            visibility = View.VISIBLE
            text = helper.getDateFormat().format(selectedDate)
        }
    }

    /**
     * Vertical list with 6dp spacing. Load-more advances pageIndex before requesting the next
     * page, and tapping a row opens the task detail with request code 1012.
     */
    private fun setupTaskList() {
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        findViewById<EmptyRecyclerView>(R.id.huddle_task_list).layoutManager = linearLayoutManager
        setupEmptyState()
        findViewById<EmptyRecyclerView>(R.id.huddle_task_list).setEmptyStateToRecyclerView(
            findViewById(R.id.task_layout_list_empty_view)
        )
        findViewById<EmptyRecyclerView>(R.id.huddle_task_list).addItemDecoration(
            SpacingItemDecoration(helper.dpToPx(this, 6f).toInt())
        )
        huddleTasksAdapter.setListeners(
            loadMore = {
                pageIndex += 1
                fetchNextPage(pageIndex)
            },
            itemClick = { position ->
                if (position != -1) {
                    UiExtensions.dismissSnackbar(snackbar)
                    selectedTaskIndex = position
                    startActivityForResult(
                        Intent(this, TaskDetailActivity::class.java).apply {
                            // The id goes through toLong(); if the row or its taskId is null, the
                            // extra is put as null.
                            putExtra("taskID", taskList[position]?.taskId?.toLong())
                            putExtra("SHOW_HUDDLE_SEARCH", true)
                        },
                        1012
                    )
                }
            }
        )
    }

    /**
     * The adapter footer is hidden while a request is in flight. On success the new rows are
     * appended and only the inserted range is notified. On failure pageIndex is rolled back, so a
     * retry that increments it asks for the same page again: a failed page 2 sets pageIndex to 1,
     * and retry requests 2.
     */
    private fun fetchNextPage(pageIndex: Int) {
        UiExtensions.dismissSnackbar(snackbar)
        huddleTasksAdapter.setFooterHidden(true)
        UiExtensions.letIfBothNotNull(teamId, selectedDate) { teamIdValue, selectedDateValue ->
            val selectedDateFormatted = helper.getUtcDateFormat("yyyy-MM-dd").format(selectedDateValue)
            huddleTasksListViewModel.getTaskDashboard(
                userId = currentUserId,
                daysOfWeek = teamType.name,
                pageIndex = pageIndex,
                dueDate = selectedDateFormatted,
                teamId = teamIdValue,
                pageSize = 10,
                tags = toIdString(filterTask.tagIds),
                assignedUsers = toIdString(filterTask.assigneeIds),
                huddleId
            ).observe(this) { response ->
                huddleTasksAdapter.setFooterHidden(false)
                if (response != null && !response.isError) {
                    if (response.data?.status?.code != 1000) {
                        this.pageIndex = this.pageIndex - 1
                        loadingMore = false
                        snackbar = makeSnackbar(
                            findViewById(R.id.huddle_task_list_root_view),
                            response.data?.status?.desc,
                            isServerError = true,
                            tag = "FetchNextPage"
                        )
                    } else {
                        val list = response.data?.responseObject?.content
                        // Read before appending, so it is the position where the new rows start.
                        val sizeBefore = huddleTasksAdapter.getItemCount()
                        list?.let { taskList.addAll(it) }
                        updateLoadMoreState(list)
                        // An empty page notifies a removal at sizeBefore instead of an insertion.
                        if (list.isNullOrEmpty())
                            huddleTasksAdapter.notifyItemRemoved(sizeBefore)
                        else
                            huddleTasksAdapter.notifyItemRangeInserted(sizeBefore, list.size)
                    }
                } else {
                    this.pageIndex = this.pageIndex - 1
                    loadingMore = false
                    snackbar = makeSnackbar(
                        findViewById(R.id.huddle_task_list_root_view),
                        getString(R.string.unable_to_load_data),
                        tag = "FetchNextPage"
                    )
                }
            }
        }
    }

    /**
     * The sort item is hidden and only the filter item has an action. The listener returns true
     * for every item.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.fragment_tasks)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_sort_filter)
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_sort).isVisible = false
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.menu_filter -> openFilter()
            }
            true
        }
    }

    /**
     * Called by both list setups, so both share the same no-tasks text and image.
     */
    private fun setupEmptyState() {
        findViewById<TextView>(R.id.empty_tv).apply {
            text = resources.getString(R.string.huddle_no_huddle_tasks)
        }
        findViewById<ImageView>(R.id.empty_iv).apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    this@HuddleTaskListActivity,
                    R.drawable.ic_no_huddle_tasks
                )
            )
        }
    }

    /**
     * Refreshes filterRequest and the filterTask dates from the current window before launching
     * the filter with request code 2000. The check-in date is passed along with them.
     */
    fun openFilter() {
        UiExtensions.dismissSnackbar(snackbar)
        buildFilterRequest()
        applyFilterDates()
        startActivityForResult(
            Intent(this, HuddleTaskFilterActivity::class.java).apply {
                putExtra("FILTER_PARAM", filterTask)
                putExtra("HUDDLE_TASK_FILTER_REQUEST", filterRequest)
                putExtra("HUDDLE_CHECK_IN_DATE", checkInDate)
            },
            2000
        )
    }

    /**
     * When the view model flags a refresh, page 0 is reloaded. Otherwise each adapter row whose
     * taskId is a key in dataById gets that update in place. Clearing dataById afterwards means
     * each update is applied only once.
     */
    private fun observeViewModel() {
        huddleTasksListViewModel.dataChangedLiveData.observe(this,
            androidx.lifecycle.Observer {
                if (huddleTasksListViewModel.flags.isRefreshRequired == true)
                    reloadList()
                else {
                    huddleTasksAdapter.items?.forEachIndexed { index, item ->
                        val event = huddleTasksListViewModel.dataById
                        if (event.containsKey(item?.taskId))
                            huddleTasksAdapter.applyUpdate(
                                index,
                                huddleTasksListViewModel.dataById[item?.taskId] as? TaskUpdateRequestToList
                            )
                    }
                }
                huddleTasksListViewModel.dataById.clear()
            })
    }

    /**
     * A page with fewer than 10 items, the page size used in the requests, marks the last page.
     * For example, 10 items keep load-more on, 7 items turn it off, and a null list counts as 0
     * and also turns it off.
     */
    private fun updateLoadMoreState(list: List<TaskContentItem?>?) {
        huddleTasksAdapter.setLastPage(false)
        (list?.size ?: 0).takeIf { it < 10 }?.let {
            huddleTasksAdapter.setLastPage(true)
        }
    }

    /**
     * The tags match the ones the loaders pass to showErrorLayout. Any other tag is ignored.
     */
    override fun onEmptyRetryWithTag(tag: String?) {
        when (tag) {
            "HUDDLE_ACTION_FETCH_DATE" -> showDateLoading()
            "fetchList" -> showTaskLoading()
        }
    }

    /**
     * "fetchList" retries page 0, as a refresh with the indicator shown if loadingMore was set.
     * "FetchNextPage" increments pageIndex to redo the page rolled back on failure. Both act only
     * while a snackbar exists.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "fetchList" -> {
                snackbar?.let {
                    if (loadingMore) {
                        findViewById<SwipeRefreshLayout>(R.id.huddle_task_str)?.isRefreshing = true
                        fetchTaskList(0, loadingMore, tag)
                    } else
                        fetchTaskList(0, false, tag)
                }
            }
            "FetchNextPage" -> {
                snackbar?.let {
                    pageIndex += 1
                    fetchNextPage(pageIndex)
                }
            }
        }
    }

    /**
     * Results are handled only for RESULT_OK. Request code 1012 is the task detail screen and 2000
     * is the filter screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            resultCode == RESULT_OK && requestCode == 1012 -> {
                val updateRequest = data?.getParcelableExtra<TaskUpdateRequestToList>("UPDATE_MODEL")
                // getLong returns 0 when the key is missing, so taskId is null only when the
                // intent or its extras are null.
                val taskId = data?.extras?.getLong("Id")

                // A removed task drops the row at selectedTaskIndex and then reloads page 0. Any
                // other result patches that row in place with the returned update.
                if (updateRequest?.isRemoved == true) {
                    taskId?.let {
                        selectedTaskIndex?.let { index ->
                            huddleTasksAdapter.removeItem(index)
                            showTaskLoading()
                        }
                    }
                } else {
                    taskId?.let {
                        selectedTaskIndex?.let { index ->
                            huddleTasksAdapter.applyUpdate(index, updateRequest)
                        }
                    }
                }
            }

            // Adopts the returned filter and its window, selects the window's end date, clears the
            // old selection and tasks, then reloads the dates.
            resultCode == RESULT_OK && requestCode == 2000 -> {
                data?.extras?.getParcelable<FilterTask>("FILTER_PARAM")?.let { filter ->
                    filterTask = filter
                    dueDateEnd = filterTask.dueDateEnd
                    dueDateStart = filterTask.dueDateStart
                    selectedDate = dueDateEnd
                    taskDateAdapter.clearSelection()
                    taskList.clear()
                    findViewById<TextView>(R.id.task_date_textview).visibility = View.GONE
                    showDateLoading()
                }
            }
        }
    }

    /**
     * The order matters: the toolbar and view model come before the intent extras are read, and
     * the extras and list setup must finish before showDateLoading starts the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_huddle_task_list)
        setupToolbar()
        initLogoutViewModel()
        readIntentExtras()
        setupCreateTaskButton()
        setupDateList()
        setupTaskList()
        setupSwipeRefresh()
        showDateLoading()
        observeViewModel()
    }

    override fun getScreenName() = "Huddle Task List Screen"

    companion object {
        /**
         * Passed to the BaseActivity constructor.
         */
        private val TAG = HuddleTaskListActivity::class.java.simpleName
    }
}
