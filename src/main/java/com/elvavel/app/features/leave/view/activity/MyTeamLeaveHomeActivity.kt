/*
 * Shows a paged, filterable list of users and their monthly leave for a chosen month, and opens a
 * detail dialog when a row is tapped. loadTimeline asks the view model for page 0 using
 * selectedDateMillis and filterParam, replaces timelineUsers, and attaches the adapter after the
 * first success. After that, fetchPage appends later pages whenever the adapter asks for more.
 * pageNo, refreshMode and snackbar are shared by both loaders and by onSnackbarRetry, which reads
 * them to decide whether a retry reloads page 0 or fetches the failed page again. The month
 * arrows, swipe refresh, clearing filters and a filter result all reload from page 0.
 */
package com.elvavel.app.features.leave.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.leave.model.LeaveTimelineUserModel
import com.elvavel.app.features.leave.model.LeaveUserModelPaginated
import com.elvavel.app.features.leave.model.TeamLeaveFilterParam
import com.elvavel.app.leave.adapter.TimelineAdapter
import com.elvavel.app.features.leave.view.fragment.MyTeammateLeaveFragment
import com.elvavel.app.features.leave.viewmodel.TeamLeaveTimelineViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.Calendar
import javax.inject.Inject

class MyTeamLeaveHomeActivity : BaseActivity(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mleaveViewModel: TeamLeaveTimelineViewModel
    private var snackbar: Snackbar? = null

    private lateinit var mLeaveTimelineRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var mLeaveTimelineAdapter: TimelineAdapter

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>
    /**
     * True when the last failure came from a page-0 reload started by swipe refresh.
     * onSnackbarRetry then reloads page 0 with the spinner instead of fetching the next page.
     * fetchPage failures set it back to false.
     */
    private var refreshMode = false
    /**
     * Index of the last page asked for through load more. loadTimeline resets it to 0 on success,
     * onLoadMore increments it before fetchPage, and fetchPage failures decrement it again.
     */
    private var pageNo = 0

    /**
     * Only users with a non-null leaveCountMap are kept here, so adapter positions index this list
     * and not the server's page content.
     */
    private val timelineUsers = mutableListOf<LeaveTimelineUserModel>()
    private var filterParam = TeamLeaveFilterParam()
    /**
     * Taken when the activity object is created, so the first load shows the month containing the
     * current time.
     */
    private var selectedDateMillis = Calendar.getInstance().timeInMillis

    override fun getScreenName(): String = "Leave My Team Home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The steps below run in this order for a reason. The view model and the RecyclerView must
        // exist before loadTimeline runs, because its observer uses both and refreshTimelineList
        // reads the lateinit RecyclerView.
        setContentWithLayout(R.layout.activity_my_team_leave)

        initViewModel()

        setupToolbar()
        setupRecyclerView()
        setupFilterBar()
        setupDateNavigation()

        loadTimeline(false)
        setupSwipeRefresh()

        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
    }

    override fun onResume() {
        super.onResume()

        logEvent(
            "opened_my_team_leave",
            null
        )
    }

    fun getFilterParam() = filterParam
    fun getSelectedDate() = selectedDateMillis

    private fun initViewModel() {

        mleaveViewModel =
            ViewModelProvider(this, viewModelFactory).get(TeamLeaveTimelineViewModel::class.java)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_my_team_leave_management)
        toolbar.inflateMenu(R.menu.menu_sort_filter)
        // The shared sort/filter menu is reused, but only the filter item stays visible. Its click
        // opens MyTeamLeaveFilterActivity.
        toolbar.menu.findItem(R.id.menu_sort).isVisible = false

        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_filter) {
                openFilter()
            }
            true
        }
    }

    private fun setupFilterBar() {
        // The date range header stays hidden until the first successful page-0 response makes it
        // visible. Error paths hide it again.
        findViewById<ConstraintLayout>(R.id.view_team_leave_date_range).visibility = View.GONE

        findViewById<CustomFilterBar>(R.id.layout_filter_count)
            .setClearAllButtonClickListener { clearAllFilters() }
    }

    fun setupDateNavigation() {
        findViewById<ImageView>(R.id.ivLeftArrow).setOnClickListener {
            // Calendar.add on MONTH pins the day to the target month's length. For example, March
            // 31 minus one month becomes the last day of February. Each arrow tap reloads page 0,
            // and pageNo is reset only if that load succeeds.
            setSelectedDate(Calendar.getInstance().apply { timeInMillis = getSelectedDate(); add(Calendar.MONTH, -1) }.timeInMillis)
            loadTimeline(false)
        }

        findViewById<ImageView>(R.id.ivRightArrow).setOnClickListener {
            setSelectedDate(Calendar.getInstance().apply { timeInMillis = getSelectedDate(); add(Calendar.MONTH, 1) }.timeInMillis)
            loadTimeline(false)
        }
    }

    private fun setupRecyclerView() {
        mLeaveTimelineRecyclerView = findViewById(R.id.rv_my_team_leave_list)

        val lm = LinearLayoutManager(this)
        lm.orientation = RecyclerView.VERTICAL
        mLeaveTimelineRecyclerView.layoutManager = lm


        val dividerHeight = getHelper().dpToPx(this, 8f)
        mLeaveTimelineRecyclerView.addItemDecoration(SpacingItemDecoration(dividerHeight.toInt()))

        // The adapter is only given its listeners here. It is attached to the RecyclerView later,
        // by refreshTimelineList after the first successful response.
        mLeaveTimelineAdapter.setListeners(
            iListItemClickListener = { position ->
                if (position != RecyclerView.NO_POSITION) {
                    // The position is looked up in the filtered timelineUsers list, which matches
                    // what the adapter was given.
                    val userId = getTimelineUsers()[position].userId
                    // The dialog gets the user id, the currently selected month and the row's
                    // identity model. It is shown under the tag "ApplyLeaveFragment".
                    letIfBothNotNull(userId, getSelectedDate()) { id, date ->
                        // Pass basicIdentityModel to MyTeammateLeaveFragment
                        val basicIdentityModel = getTimelineUsers()[position].basicIdentityModel

                        val fragment = MyTeammateLeaveFragment.newInstance(
                            userId = id,
                            filteredDate = date,
                            userWithId = basicIdentityModel
                        )

                        fragment.show(
                            supportFragmentManager,
                            "ApplyLeaveFragment"
                        )
                    }
                }
            },
            onLoadMore = {
                pageNo += 1
                fetchPage(pageNo)
            }
        )



        showEmptyView()
        mLeaveTimelineRecyclerView.setEmptyStateToRecyclerView(findViewById(R.id.layout_my_team_leave_empty_view))
    }

    fun updateLoadMore(paginatedObject: LeaveUserModelPaginated?) {
        // The flag is cleared first and set again only when the response marks the last page. A
        // null page object or a non-last page leaves load more enabled.
        mLeaveTimelineAdapter.setNoMoreData(false)
        if (paginatedObject?.last == true) {
            mLeaveTimelineAdapter.setNoMoreData(true)
        }
    }

    fun setSelectedDate(date: Long) {
        selectedDateMillis = date
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.request_my_team_leave_swipe_refresh)
            .setColorSchemeResources(R.color.colorAccent)

        findViewById<SwipeRefreshLayout>(R.id.request_my_team_leave_swipe_refresh)
            .setOnRefreshListener {
                // Swipe refresh passes true, so a failure shows a snackbar over the existing list
                // rather than replacing it with the error layout.
                findViewById<View>(R.id.layout_exception_my_team_leave_view).visibility = View.GONE
                loadTimeline(true)
            }
    }

    private fun showEmptyView() {
        val emptyLayout = findViewById<View>(R.id.layout_my_team_leave_empty_view)
        emptyLayout.findViewById<ImageView>(R.id.imageEmpty)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.vector_table_empty
                )
            )
        val textEmpty: TextView = emptyLayout.findViewById(R.id.empty_tv)
        textEmpty.text = resources.getString(R.string.leave_empty_list_text)
    }

    private fun loadTimeline(isSwipeRefresh: Boolean) {
        // Always requests page 0 with size 10 and the MONTHLY type. Each call observes a fresh
        // LiveData from the view model with this activity as owner.
        findViewById<View>(R.id.layout_exception_my_team_leave_view).visibility = View.GONE

        mleaveViewModel.getTeamLeaveTimeline(
            userId = mCustomPreferences.getLong("userId"),
            leavePeriod = getHelper().formatDayMonthYear(selectedDateMillis),
            page = 0,
            size = 10,
            leaveType = "MONTHLY",
            filterParam = filterParam
        ).observe(this) {
            hideLoading()
            findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.view_team_leave_date_range).visibility = View.VISIBLE

            // Ends the swipe spinner on every outcome, whether the call succeeded or failed.
            if (findViewById<SwipeRefreshLayout>(R.id.request_my_team_leave_swipe_refresh).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.request_my_team_leave_swipe_refresh).isRefreshing = false
            }

            if (it?.isError == false) {
                // Only status code 1000 counts as success. Any other code, including a missing
                // one, goes to the error branch even when isError is false.
                if (it.data?.status?.code == 1000) {
                    logError(TAG, "Response ${it.data?.teamTimelineUserModel}")

                    it.data?.teamTimelineUserModel?.let { timeline ->

                        updateFilterCount(
                            filterParam.isFilterApplied,
                            timeline.leaveTimelineUserModels?.totalElements?.toInt() ?: 0
                        )

                        // A successful reload replaces the list rather than appending to it, then
                        // resets paging to page 0.
                        timelineUsers.clear()
                        addTimelineUsers(timeline.leaveTimelineUserModels?.content)

                        showLeavePeriod(timeline.leaveStartDate, timeline.leaveEndDate)
                        pageNo = 0

                        updateLoadMore(timeline.leaveTimelineUserModels)
                        refreshTimelineList()
                    }

                } else {
                    // A server-side failure during swipe refresh keeps the current list and offers
                    // a snackbar retry. On other loads it hides the header and shows the error
                    // layout with the server's description.
                    if (isSwipeRefresh) {
                        refreshMode = true
                        snackbar = makeSnackbar(
                            findViewById<LinearLayout>(R.id.request_status_list_fragment_root),
                            it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true
                        )
                    } else {
                        findViewById<ConstraintLayout>(R.id.view_team_leave_date_range).visibility = View.GONE
                        showErrorLayout(
                            findViewById(R.id.layout_exception_my_team_leave_view),
                            it.data?.status?.desc,
                            isServerError = true
                        )
                    }
                }
            } else {
                // Same split as above for a failed request with isError true or no response. Here
                // no server message is passed.
                if (isSwipeRefresh) {
                    refreshMode = true
                    snackbar =
                        makeSnackbar(findViewById<LinearLayout>(R.id.request_status_list_fragment_root))
                } else {
                    findViewById<ConstraintLayout>(R.id.view_team_leave_date_range).visibility = View.GONE
                    showErrorLayout(findViewById(R.id.layout_exception_my_team_leave_view))
                }
            }
        }
    }

    private fun clearAllFilters() {
        // Creates a copy that sets the first constructor value to true, the last to false, and the
        // eight in between to null. The views are then reset and page 0 is reloaded with it.
        filterParam = filterParam.copy(true, null, null, null, null, null, null, null, null, false)
        resetCustomView()
        logInfo(TAG, "Filter Clear All")
        loadTimeline(false)
    }

    override fun onEmptyRetryWithTag(tag: String?) {
        super.onEmptyRetryWithTag(tag)
        loadTimeline(false)
    }

    //region SNACKBAR BASE CLASS
    override fun onSnackbarRetry() {
        // A retry does nothing unless a snackbar was created earlier.
        if (snackbar != null) {
            snackbar?.dismiss()
            if (refreshMode) {
                logInfo(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                findViewById<SwipeRefreshLayout>(R.id.request_my_team_leave_swipe_refresh).isRefreshing = true
                loadTimeline(refreshMode)
            } else {
                logInfo(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                // pageNo is 0 here either when page 1 failed and was rolled back, or when no page
                // beyond 0 was loaded. In both cases page 0 is reloaded. Otherwise the failed
                // page, one past the rolled-back pageNo, is fetched again. For example, if page 3
                // failed, pageNo is 2, and the retry fetches 3.
                if (pageNo == 0) {
                    loadTimeline(false)
                } else {
                    pageNo++
                    fetchPage(pageNo)
                }
            }
        }
    }
    //endregion

    //region FETCH NEXT PAGE
    private fun fetchPage(pageNo: Int) {
        // Shows the adapter's loading row until this page's response arrives.
        mLeaveTimelineAdapter.setLoading(true)

        logInfo(
            TAG,
            "pageNo : $pageNo",
            "FetchNextPage",
            lifecycle.currentState
        )


        mleaveViewModel.getTeamLeaveTimeline(
            userId = mCustomPreferences.getLong("userId"),
            leavePeriod = getHelper().formatDayMonthYear(selectedDateMillis),
            page = pageNo,
            size = 10,
            leaveType = "MONTHLY",
            filterParam = filterParam
        ).observe(this) {
            mLeaveTimelineAdapter.setLoading(false)
            logInfo(
                TAG,
                "pageNo : $pageNo",
                "statusCode: ${it?.data?.status?.code} FetchNextPage",
                lifecycle.currentState
            )

            if (it?.isError == false) {
                if (it.data?.status?.code == 1000) {
                    logError(TAG, "Response ${it.data?.teamTimelineUserModel}")

                    it.data?.teamTimelineUserModel?.let { timeline ->
                        val paginatedObject = timeline.leaveTimelineUserModels
                        val employee = paginatedObject?.content

                        // The old count is taken before the new users are added, so it is the
                        // position where the new rows start. It may include the loading row.
                        val oldTotalCount = mLeaveTimelineAdapter.itemCount
                        val oldUserCount = timelineUsers.size
                        addTimelineUsers(employee)
                        // Only users that pass the leaveCountMap check count as added. A page of
                        // 10 with 3 null maps inserts 7 rows.
                        val addedCount = timelineUsers.size - oldUserCount
                        updateLoadMore(paginatedObject)

                        // A page with no kept rows inserts nothing, and the old count is passed to u instead.
                        if (addedCount == 0) {
                            mLeaveTimelineAdapter.notifyItemRemoved(oldTotalCount)
                        } else {
                            mLeaveTimelineAdapter.notifyItemRangeInserted(oldTotalCount, addedCount)
                        }
                    }
                } else {
                    // Rolls the page back so that both load more and the snackbar retry ask for
                    // this page again, and clears refreshMode so the retry takes the next-page
                    // path.
                    this.pageNo--
                    refreshMode = false

                    snackbar = makeSnackbar(
                        findViewById<LinearLayout>(R.id.request_status_list_fragment_root),
                        message = it.data?.status?.desc,
                        isServerError = true
                    )
                }

            } else {
                this.pageNo--
                refreshMode = false
                snackbar = makeSnackbar(
                    findViewById<LinearLayout>(R.id.request_status_list_fragment_root),
                    message = it.data?.status?.desc
                )
            }
        }
    }

    private fun showLeavePeriod(startDate: Long?, endDate: Long?) {
        // A missing start or end date is shown as an empty string in the period text rather than
        // skipping the text.
        val startDateString = startDate?.let { getHelper().formatDate(it) } ?: ""
        val endDateString = endDate?.let { getHelper().formatDate(it) } ?: ""
        val displayString = String.format(
            getString(R.string.team_leave_period_value_format),
            startDateString,
            endDateString
        )
        findViewById<TextView>(R.id.tv_team_leave_date_range).text = displayString
    }

    private fun addTimelineUsers(employees: List<LeaveTimelineUserModel>?) {
        // A null list adds nothing. Users whose leaveCountMap is null are left out.
        employees?.forEach {
            if (it.leaveCountMap != null) {
                timelineUsers.add(it)
            }
        }
    }

    private fun getTimelineUsers(): List<LeaveTimelineUserModel> {
        return timelineUsers
    }

    private fun refreshTimelineList() {
        // The list is handed to the adapter only once, when the adapter is first attached. Later
        // loads change timelineUsers in place and only notify.
        if (mLeaveTimelineRecyclerView.adapter != null) {
            mLeaveTimelineAdapter.notifyDataSetChanged()
        } else {
            mLeaveTimelineAdapter.setLeaveList(timelineUsers)
            mLeaveTimelineRecyclerView.adapter = mLeaveTimelineAdapter
        }
    }

    //endregion

    //region FILTER
    fun openFilter() {
        val intent = Intent(this, MyTeamLeaveFilterActivity::class.java)
        // The current filter is sent under "FILTER_PARAM" with request code 2000. onActivityResult
        // reads the same key and code back.
        intent.putExtra("FILTER_PARAM", filterParam)
        startActivityForResult(intent, 2000)
    }

    private fun updateFilterCount(isSetVisible: Boolean?, filterCount: Int?) {
        if (isSetVisible == true) {
            findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.VISIBLE
            findViewById<CustomFilterBar>(R.id.layout_filter_count).setFilterCount(filterCount)
        } else {
            findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is used only when it is RESULT_OK for request 2000 and carries a parcelable
        // filter. A cancelled result or a missing filter leaves filterParam unchanged and skips
        // the reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            data?.extras?.let {
                val extraFilterParam = it.getParcelable<TeamLeaveFilterParam>("FILTER_PARAM")
                extraFilterParam?.let {
                    filterParam = it
                    logInfo(TAG, "Filter Applied")
                    loadTimeline(false)
                }
            }
        }
    }

    companion object {
        private val TAG = MyTeamLeaveHomeActivity::class.java.simpleName
    }
    //endregion
}
