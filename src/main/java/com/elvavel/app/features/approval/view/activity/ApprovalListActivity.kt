/*
 * Shows a paged list of leave requests for the logged-in user, either pending approvals or history
 * depending on the TYPE extra, with sorting, filtering, swipe-to-refresh and cancelling from the
 * list. Every full reload goes through loadList, which picks a loader by listType, shows the
 * spinner and hands off to viewModelLoad; that observer replaces leaveItems, resets pageNo and
 * rebinds the adapter. The adapter's load-more callback raises pageNo and appends the next page
 * through fetchPageByType. sortFilter is the filter sent with every request, while baseFilter
 * follows the last successful full load and is where the filter screen starts. Failures appear as
 * a snackbar or the exception layout, each tagged so the retry callbacks reissue the matching
 * load.
 */
package com.elvavel.app.features.approval.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.approval.model.LeaveApprovalItem
import com.elvavel.app.features.approval.model.PendingLeaveFilterParam
import com.elvavel.app.features.leave.model.UserLeaveResponse
import com.elvavel.app.features.leave.model.UserLeaveResponseObject
import com.elvavel.app.features.leave.view.activity.LeaveDetailActivity
import com.elvavel.app.approval.adapter.LeaveApprovalAdapter
import com.elvavel.app.injection.presenter.LeaveApprovalViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * TAG from the companion is passed to BaseActivity and is the log tag for every UiExtensions call
 * here, including inside the nested LeaveCancelObserver.
 */
class ApprovalListActivity : BaseActivity(TAG) {

    companion object {
        private val TAG: String = ApprovalListActivity::class.java.simpleName
    }

    /**
     * Prepares a full reload when listType is not PendingApproval: it hides the exception layout,
     * picks the filter by tag, logs whether a swipe started it, shows the progress bar and
     * dismisses any open snackbar before requesting. pageNo is only logged, because viewModelLoad
     * never reads its page argument and always asks for page 0.
     */
    private fun loadHistoryList(pageNo: Int, isSwipeToRefresh: Boolean, tag: String?) {
        findViewById<View>(R.id.layout_exception_approval_list_view).visibility = View.GONE
        // Tag sortFilterList selects sortFilter and any other tag selects baseFilter. The result
        // drives the badge and becomes baseFilter on success, while the request itself always
        // carries sortFilter.
        val filterParam = getFilterForTag(tag)
        val historyPageNo = pageNo

        if (isSwipeToRefresh)
            UiExtensions.logError(
                TAG,
                "pageNo : $historyPageNo",
                "SwipeToRefresh",
                this.lifecycle.currentState
            )
        else
            UiExtensions.logError(
                TAG,
                "pageNo : $historyPageNo",
                "GetInitialData",
                this.lifecycle.currentState
            )

        findViewById<View>(R.id.progress_bar_approvals).visibility = View.VISIBLE

        snackbar?.let {
            UiExtensions.dismissSnackbar(it)
        }

        // Marks a load in flight on the adapter; the observer in viewModelLoad clears it as soon
        // as any response arrives.
        mPendingListAdapter.loadingMore = true
        // Passes isHistory as true, which makes viewModelLoad observe loadPendingApprovals.
        viewModelLoad(filterParam, historyPageNo, isSwipeToRefresh, tag, true)
    }

    /**
     * Runs the first-page request and handles its result. With isHistory true it observes
     * loadPendingApprovals, and with false it observes loadApprovalHistory. Both use page 0, size
     * 10 and sortFilter, and the two observer bodies are the same.
     */
    private fun viewModelLoad(
        filterParam: PendingLeaveFilterParam,
        pageNo: Int,
        isSwipeToRefresh: Boolean,
        tag: String?,
        isHistory: Boolean
    )
    {
        if (isHistory)
        {
            mPendingListViewModel.loadPendingApprovals(userId, 0, 10, sortFilter).observe(this@ApprovalListActivity) { response ->
                hideLoading()
                mPendingListAdapter.loadingMore = false
                // Every response, good or bad, first stops the progress bar and any
                // pull-to-refresh spinner, so neither stays running after an error.
                findViewById<View>(R.id.progress_bar_approvals).visibility = View.GONE
                if (findViewById<SwipeRefreshLayout>(R.id.stor_approval_pending).isRefreshing)
                    findViewById<SwipeRefreshLayout>(R.id.stor_approval_pending).isRefreshing = false

                when {
                    // A non-error Resource is checked again by the body's status code, and only
                    // 1000 counts as success. A null response or isError true falls to the generic
                    // branch below.
                    response?.isError == false -> {
                        when (response.data?.status?.code) {
                            1000 -> {
                                val totalElements = response.data?.responseObject?.totalElements
                                // The badge count is the server's totalElements for the whole
                                // query, not the size of this page, and the badge shows only when
                                // the filter reports isFilterApplied as true.
                                updateFilterBadge(filterParam.isFilterApplied, totalElements)
                                // Commits the filter just used, so openFilterScreen and later
                                // fetchList reloads start from it.
                                if (filterParam != baseFilter)
                                    baseFilter = filterParam

                                val newList = response.data?.responseObject?.content
                                // The page replaces the list rather than extending it, so a
                                // refresh drops items that earlier load-more pages appended. A
                                // null content leaves the list empty.
                                leaveItems.clear()
                                if (newList != null) {
                                    leaveItems.addAll(newList)
                                }
                                this@ApprovalListActivity.totalElements = totalElements
                                // Resets the load-more counter so the next scroll asks for page 1.
                                // For example, after three appended pages, pageNo drops from 3
                                // back to 0.
                                this@ApprovalListActivity.pageNo = 0
                                // With a fresh list, fewer than 10 items means no next page, so
                                // the adapter's hideLoadMore is set.
                                updateEndOfListState(leaveItems)
                                refreshAdapter()

                            }
                            else -> {
                                // On a swipe, the error appears as a snackbar and
                                // swipeRefreshPending makes its retry restart the spinner;
                                // otherwise the exception layout replaces the list. Both carry
                                // tag, so the retry reissues the same kind of load.
                                if (isSwipeToRefresh) {
                                    swipeRefreshPending = true
                                    // Falls back to the generic string when the server sends no
                                    // description.
                                    snackbar = makeSnackbar(
                                        findViewById<CoordinatorLayout>(R.id.root_pending_list),
                                        response.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                        isServerError = true,
                                        tag = tag
                                    )
                                } else
                                    showErrorLayout(
                                        findViewById<View>(R.id.layout_exception_approval_list_view),
                                        response.data?.status?.desc,
                                        isServerError = true,
                                        tag = tag
                                    )
                            }
                        }
                    }
                    else -> {
                        // An error or null Resource has no status description, so makeSnackbar and
                        // showErrorLayout are called without a message or isServerError.
                        if (isSwipeToRefresh) {
                            swipeRefreshPending = true
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_pending_list),
                                tag = tag
                            )
                        } else
                            showErrorLayout(
                                findViewById<View>(R.id.layout_exception_approval_list_view),
                                tag = tag
                            )
                    }
                }
            }
        }
        else
        {
            // Same handling as the branch above, but it observes loadApprovalHistory.
            mPendingListViewModel.loadApprovalHistory(userId, 0, 10, sortFilter).observe(this@ApprovalListActivity) { response ->
                hideLoading()
                mPendingListAdapter.loadingMore = false
                findViewById<View>(R.id.progress_bar_approvals).visibility = View.GONE
                if (findViewById<SwipeRefreshLayout>(R.id.stor_approval_pending).isRefreshing)
                    findViewById<SwipeRefreshLayout>(R.id.stor_approval_pending).isRefreshing = false

                when {
                    response?.isError == false -> {
                        when (response.data?.status?.code) {
                            1000 -> {
                                val totalElements = response.data?.responseObject?.totalElements
                                updateFilterBadge(filterParam.isFilterApplied, totalElements)
                                if (filterParam != baseFilter)
                                    baseFilter = filterParam

                                val newList = response.data?.responseObject?.content
                                leaveItems.clear()
                                if (newList != null) {
                                    leaveItems.addAll(newList)
                                }
                                this@ApprovalListActivity.totalElements = totalElements
                                this@ApprovalListActivity.pageNo = 0
                                updateEndOfListState(leaveItems)
                                refreshAdapter()

                            }
                            else -> {
                                if (isSwipeToRefresh) {
                                    swipeRefreshPending = true
                                    snackbar = makeSnackbar(
                                        findViewById<CoordinatorLayout>(R.id.root_pending_list),
                                        response.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                        isServerError = true,
                                        tag = tag
                                    )
                                } else
                                    showErrorLayout(
                                        findViewById<View>(R.id.layout_exception_approval_list_view),
                                        response.data?.status?.desc,
                                        isServerError = true,
                                        tag = tag
                                    )
                            }
                        }
                    }
                    else -> {
                        if (isSwipeToRefresh) {
                            swipeRefreshPending = true
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_pending_list),
                                tag = tag
                            )
                        } else
                            showErrorLayout(
                                findViewById<View>(R.id.layout_exception_approval_list_view),
                                tag = tag
                            )
                    }
                }
            }
        }
    }

    /**
     * Same preparation as loadHistoryList, used for the PendingApproval type. It passes isHistory
     * as false, so viewModelLoad observes loadApprovalHistory.
     */
    private fun loadPendingList(pageNo: Int, isSwipeToRefresh: Boolean, tag: String?) {
        findViewById<View>(R.id.layout_exception_approval_list_view).visibility = View.GONE
        val filterParam = getFilterForTag(tag)

        if (isSwipeToRefresh)
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo",
                "SwipeToRefresh",
                this.lifecycle.currentState
            )
        else
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo",
                "GetInitialData",
                this.lifecycle.currentState
            )

        findViewById<View>(R.id.progress_bar_approvals).visibility = View.VISIBLE

        snackbar?.let {
            UiExtensions.dismissSnackbar(it)
        }

        mPendingListAdapter.loadingMore = true
        viewModelLoad(filterParam, pageNo, isSwipeToRefresh, tag, false)
    }

    /**
     * The order of these labels must match the indexes in getSortParam, because the sort sheet
     * returns only the chosen position. For example, the third label, manager A to Z, is index 2
     * and maps to requestedTo,asc.
     */
    private fun getSortOptions(): ArrayList<String> {
        return arrayListOf(
            getString(R.string.sort_number_of_days_highest_first),
            getString(R.string.sort_number_of_days_lowest_first),
            getString(R.string.sort_manager_a_to_z),
            getString(R.string.sort_manager_z_to_a),
            getString(R.string.sort_applied_on_earliest_first),
            getString(R.string.sort_applied_on_latest_first),
            getString(R.string.sort_leave_status_a_to_z),
            getString(R.string.sort_leave_status_z_to_a)
        )
    }


    /*---------filter---------*/
    var baseFilter: PendingLeaveFilterParam = PendingLeaveFilterParam()
    /**
     * sortFilter is what every request sends and what the sort sheet, filter result and clear-all
     * edit. baseFilter is replaced by the filter of a successful full reload and is the starting
     * point for the filter screen and for clear-all.
     */
    private var sortFilter: PendingLeaveFilterParam = PendingLeaveFilterParam()

    /*------------------------PAGINATION-------------------------*/
    private var pageNo = 0L
    /**
     * Holds the server count from the last successful response. pageNo above is the last page
     * asked for; the load-more callback raises it and a failed page lowers it again.
     */
    private var totalElements: Int? = null
    /**
     * Set when a full reload started as a swipe fails, so a snackbar retry turns the refresh
     * spinner back on and reloads as a swipe. Only next-page failures set it back to false.
     */
    private var swipeRefreshPending = false
    /**
     * The one snackbar that may be on screen. Each load dismisses it first, and the retry
     * callbacks act only while it is non-null.
     */
    private var snackbar: Snackbar? = null

    /*------------------------LEAVE LIST-------------------------*/
    private val leaveItems = ArrayList<LeaveApprovalItem>()

    /*---------ADAPTER---------*/
    @Inject
    lateinit var mPendingListAdapter: LeaveApprovalAdapter

    /*---------RECYCLERVIEW---------*/
    private lateinit var mPendingListRecyclerView: EmptyRecyclerView

    /*---------VIEW MODEL---------*/
    private lateinit var mPendingListViewModel: LeaveApprovalViewModel
    /**
     * initViewModel reads this lateinit field, so it must be injected before onCreate calls that
     * method.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /*---------OTHER---------*/
    private val userId = AppController.instance.preference.getLong("userId")

    /**
     * Any TYPE extra other than PendingApproval switches the screen to history mode. This choice
     * selects the loader, the next-page fetcher, the analytics screen name and whether the
     * adapter's status action cancels a leave.
     */
    private var listType = "PendingApproval"

    /*------------------------INIT-------------------------*/
    private fun initViewModel() {
        // Built through the injected factory and scoped to this activity, so the view model
        // outlives configuration changes.
        mPendingListViewModel = ViewModelProvider(this, viewModelFactory).get(LeaveApprovalViewModel::class.java)
    }

    /*------------------------HELPERS-------------------------*/
    private fun updateEndOfListState (list: List<LeaveApprovalItem>?) {
        // Decides from a list's size whether more may follow: the row stays unless there are fewer
        // than 10 items, with null counting as 0. A page of 10 keeps it and a page of 7 hides it.
        // A last page of exactly 10 leaves it shown until the next request comes back empty.
        mPendingListAdapter.hideLoadMore = false
        if (list?.size ?:0 < 10)
            mPendingListAdapter.hideLoadMore = true
    }

    private fun cancelLeave(item: LeaveApprovalItem, comment: String?) {
        // Without an id there is nothing to send, so the method returns without a request or
        // message.
        val applicationId = item.id?.toLong() ?: return

        // Only recipients that have an id are kept; a null notifyTo gives a null list.
        val requestedTo = item.notifyTo?.mapNotNull { it.id }

        resetCustomView()

        // Clears a visible snackbar from an earlier action before the new request goes out.
        if (snackbar != null && snackbar!!.isShown)
            snackbar?.dismiss()

        val loggedInUserId = AppController.instance.preference.getLong("userId")

        // Builds a single-request update. leaveStatus carries the status string from the adapter's
        // action callback, and updatedOn is the current epoch time in milliseconds.
        val userLeaveResponse = UserLeaveResponseObject(
            customerId = AppController.instance.getCustomerId(),
            leaveRequestIds = listOf(applicationId),
            leaveStatus = comment,
            leaveResponseReason = "",
            updatedBy =  loggedInUserId,
            updatedOn = System.currentTimeMillis(),
            notifyTo = requestedTo)

        UiExtensions.logError(
            TAG,
            "Leave  " + "${item.leaveId}",
            "leave cancel",
            this.lifecycle.currentState
        )

        // The result goes to LeaveCancelObserver, bound to this activity's lifecycle, so it is
        // delivered only while the screen is at least started.
        mPendingListViewModel.applyLeave(userLeaveResponse)
            .observe(this, LeaveCancelObserver(applicationId, this, item, comment))
    }

    /**
     * Handles the reply to cancelLeave. Because it is nested, it can read and replace the
     * activity's private snackbar through the activity reference.
     */
    class LeaveCancelObserver(private val leaveId: Long, private val activity: ApprovalListActivity, item: LeaveApprovalItem, comment: String?) : Observer<Resource<UserLeaveResponse>> {
        override fun onChanged(response: Resource<UserLeaveResponse>?) {

            activity.hideLoading()
            // Logs the status code even for a null response, in which case it prints null.
            UiExtensions.logError(TAG, "Leave detail LeaveId $leaveId", "Leave cancel statusCode: ${response?.data?.status?.code}", activity.lifecycle.currentState)

            if (activity.snackbar != null && activity.snackbar!!.isShown)
                activity.snackbar?.dismiss()
            when {
                response?.isError == false -> {
                    when (response.data?.status?.code) {
                        // On code 1000, the list reloads from page 0 in non-swipe mode and the
                        // caller gets RESULT_OK with YES_NO_BOOLEAN true. Other modules are then
                        // told to refresh through the global notification.
                        1000 -> {
                            activity.loadList(0, false, "fetchList")
                            val intent = Intent()
                            intent.putExtra("YES_NO_BOOLEAN", true)
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.globalNotificationServer.postNotification(
                                "GLOBAL_PENDING_LEAVE_MODULE",
                                "GLOBAL_LEAVE_LIST_WORKFLOW",
                                null,
                                null,
                                "GLOBAL_NOTIFICATION_REFRESH"
                            )
                        }
                        else -> {
                            // Failures use tag action1, which matches no branch of
                            // onSnackbarRetryWithTag, so pressing retry here reloads nothing.
                            activity.snackbar = activity.makeSnackbar(
                                activity.findViewById<CoordinatorLayout>(R.id.root_pending_list),
                                response.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "action1"
                            )
                        }
                    }
                }
                else -> {
                    activity.snackbar = activity.makeSnackbar(
                        activity.findViewById<CoordinatorLayout>(R.id.root_pending_list),
                        duration = Snackbar.LENGTH_LONG,
                        tag = "action1"
                    )
                }
            }
        }
    }

    /**
     * Fills the shared empty layout's image and text; setupRecyclerView calls this before handing
     * that layout to the recycler view.
     */
    private fun setupEmptyView() {
        findViewById<View>(R.id.layout_empty_approval_list_view).findViewById<ImageView>(R.id.empty_image)
        .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_table_empty))
        findViewById<View>(R.id.layout_empty_approval_list_view)
        .findViewById<TextView>(R.id.empty_tv).text =
                getString(R.string.approval_empty_list_text)
    }

    /**
     * Shows the filter bar with the server total only when a filter is applied. For example, 23
     * matches across three pages shows 23, not the 10 rows on screen.
     */
    private fun updateFilterBadge(isFilterApplied: Boolean?, totalElements: Int?) {
        if (isFilterApplied == true) {
            findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.VISIBLE
            findViewById<CustomFilterBar>(R.id.layout_filter_count).setFilterCount(totalElements)
        } else {
            findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.GONE
        }
    }

    /**
     * The sort and filter menu items open the sort sheet and the filter screen; any other item is
     * consumed without action.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_leave_pending_card)
        toolbar.inflateMenu(R.menu.menu_sort_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_sort -> {
                    showSortDialog()
                    true
                }
                R.id.menu_filter -> {
                    openFilterScreen()
                    true
                }
                else -> true
            }
        }
    }

    private fun setupSwipeRefresh() {
        val storPending = findViewById<SwipeRefreshLayout>(R.id.stor_approval_pending)
        storPending.setColorSchemeResources(R.color.colorAccent)
        // A pull reloads page 0 as a swipe with tag fetchList, so failures show a snackbar instead
        // of the exception layout.
        storPending.setOnRefreshListener {
            findViewById<View>(R.id.layout_exception_approval_list_view).visibility = View.GONE
            loadList(0, true, "fetchList")
        }
    }

    /**
     * Starts from baseFilter, so the last applied sort survives. It then reloads with the
     * sortFilterList tag, so the cleared filter becomes baseFilter once the request succeeds.
     */
    private fun clearAllFilters() {
        // keeps the sort value and index, clears every other filter
        sortFilter = baseFilter.copy(true, baseFilter.sort, baseFilter.sortingIndex, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false)
        resetCustomView()
        UiExtensions.logEvent(TAG, "Filter Clear All")
        loadList(0, false, "sortFilterList")
    }

    private fun setupFilterBar() {
        // The bar's clear-all button is the only caller of clearAllFilters.
        findViewById<CustomFilterBar>(R.id.layout_filter_count).setClearAllButtonClickListener { clearAllFilters() }
    }

    /**
     * Wires the list, its empty state and its spacing, and gives the adapter three callbacks: load
     * more, open detail and status action. The adapter itself is attached later, by refreshAdapter
     * after the first successful load.
     */
    private fun setupRecyclerView() {
        mPendingListRecyclerView = findViewById(R.id.rv_pending_list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mPendingListRecyclerView.layoutManager = layoutManager
        setupEmptyView()
        mPendingListRecyclerView.setEmptyStateToRecyclerView(findViewById(R.id.layout_empty_approval_list_view))
        val spacing = helper.dpToPx(this, 8F).toInt()
        mPendingListRecyclerView.addItemDecoration(SpacingItemDecoration(spacing))

        mPendingListAdapter.setListeners(
            {
                // The counter rises before the request, and a failed page lowers it again so a
                // retry asks for the same page. For example, 2 becomes 3, a failure returns it to
                // 2, and the retry makes it 3 again.
                pageNo += 1
                fetchPageByType(pageNo)
            },
            { pos ->
                if (pos != -1) {
                    // pos indexes leaveItems directly, so the adapter's positions must line up
                    // with this list.
                    val item = leaveItems[pos]
                    val id = item?.id
                    val intent = Intent(this, LeaveDetailActivity::class.java)
                    intent.putExtra("Id", id)
                    intent.putExtra("YES_NO_BOOLEAN", false)
                    // Request code 1023 lets onActivityResult reload the list when the detail
                    // screen reports a change.
                    startActivityForResult(intent, 1023)
                }
            },
            { pos, status ->
                if (pos != -1 && listType == "PendingApproval") {
                    // The status action cancels only in the PendingApproval list; in history mode
                    // it is ignored.
                    val item = leaveItems[pos]
                    item?.let { cancelLeave(it, status) }
                }
            }
        )
    }

    /**
     * Appends one more page for the history type by observing loadPendingApprovals with the given
     * page, size 10 and sortFilter. Unlike a full reload, it shows no progress bar and keeps the
     * existing items.
     */
    private fun fetchNextHistoryPage(pageNo: Long) {
        snackbar?.let {
            UiExtensions.dismissSnackbar(it)
        }

        mPendingListAdapter.loadingMore = true
        UiExtensions.logError(TAG, "pageNo : $pageNo", "FetchNextPage", this.lifecycle.currentState)
        mPendingListViewModel.loadPendingApprovals(userId, pageNo, 10, sortFilter).observe(this) { response ->
            mPendingListAdapter.loadingMore = false
            UiExtensions.logError(TAG, "pageNo : $pageNo", "statusCode: ${response?.data?.status?.code} FetchNextPage", this.lifecycle.currentState)
            when {
                response?.isError == false -> {
                    when (response.data?.status?.code) {
                        1000 -> {
                            val newTrips = response.data?.responseObject?.content
                            // The adapter's count before the append is used as the first inserted
                            // position. For example, with a count of 20 and 10 new items,
                            // positions 20 to 29 are announced.
                            var itemPosStart = mPendingListAdapter.getItemCount()
                            if (newTrips != null)
                                leaveItems.addAll(newTrips)
                            totalElements = response.data?.responseObject?.totalElements
                            // Judged on the new page alone, so a short last page hides the
                            // load-more row.
                            updateEndOfListState(newTrips)
                            if (!newTrips.isNullOrEmpty()) {
                                mPendingListAdapter.notifyItemRangeInserted(itemPosStart, newTrips.size)
                            } else {
                                // An empty page inserts nothing, so the change is announced as a
                                // removal at the old count position instead.
                                mPendingListAdapter.notifyItemRemoved(itemPosStart)
                            }
                        }
                        else -> {
                            // Rolls back the counter that the load-more callback raised, so the
                            // FetchNextPage retry asks for the same page again.
                            this.pageNo -=1
                            // Clears the swipe flag, because this failure does not come from a
                            // refresh.
                            swipeRefreshPending = false
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_pending_list),
                                response.data?.status?.desc,
                                isServerError = true,
                                tag = "FetchNextPage"
                            )
                        }
                    }
                }
                else -> {
                    this.pageNo -=1
                    swipeRefreshPending = false
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_pending_list),
                        getString(R.string.unable_to_load_data),
                        tag = "FetchNextPage"
                    )
                }
            }
        }
    }

    /**
     * Same as fetchNextHistoryPage but used for the PendingApproval type, and it observes
     * loadApprovalHistory.
     */
    private fun fetchNextPendingPage(pageNo: Long) {
        snackbar?.let {
            UiExtensions.dismissSnackbar(it)
        }

        mPendingListAdapter.loadingMore = true
        UiExtensions.logError(TAG, "pageNo : $pageNo", "FetchNextPage", this.lifecycle.currentState)
        mPendingListViewModel.loadApprovalHistory(userId, pageNo, 10, sortFilter).observe(this) { response ->
            mPendingListAdapter.loadingMore = false
            UiExtensions.logError(TAG, "pageNo : $pageNo", "statusCode: ${response?.data?.status?.code} FetchNextPage", this.lifecycle.currentState)
            when {
                response?.isError == false -> {
                    when (response.data?.status?.code) {
                        1000 -> {
                            val newTrips = response.data?.responseObject?.content
                            var itemPosStart = mPendingListAdapter.getItemCount()
                            if (newTrips != null)
                                leaveItems.addAll(newTrips)
                            totalElements = response.data?.responseObject?.totalElements
                            updateEndOfListState(newTrips)
                            if (!newTrips.isNullOrEmpty()) {
                                mPendingListAdapter.notifyItemRangeInserted(itemPosStart, newTrips.size)
                            } else {
                                mPendingListAdapter.notifyItemRemoved(itemPosStart)
                            }
                        }
                        else -> {
                            this.pageNo -=1
                            swipeRefreshPending = false
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_pending_list),
                                response.data?.status?.desc,
                                isServerError = true,
                                tag = "FetchNextPage"
                            )
                        }
                    }
                }
                else -> {
                    this.pageNo -=1
                    swipeRefreshPending = false
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_pending_list),
                        getString(R.string.unable_to_load_data),
                        tag = "FetchNextPage"
                    )
                }
            }
        }
    }

    /**
     * Chooses the next-page fetcher by listType; both the load-more callback and the FetchNextPage
     * retry come through here.
     */
    private fun fetchPageByType(pageNo: Long) {
        if (listType == "PendingApproval")
            fetchNextPendingPage(pageNo)
        else
            fetchNextHistoryPage(pageNo)
    }

    private fun readTypeExtra() {
        // With no TYPE extra, listType keeps its default of PendingApproval.
        intent?.extras?.getString("TYPE")?.let { type ->
            listType = type
        }
    }

    private fun getAnalyticsScreen(): String {
        return if (listType == "PendingApproval") {
            "leave_list"
        } else {
            "leave_list_history"
        }
    }

    private fun getFilterForTag(tag: String?): PendingLeaveFilterParam {
        return when (tag) {
            "sortFilterList" -> sortFilter
            else -> baseFilter
        }
    }

    /**
     * The single entry point for full reloads; every caller in this class passes page 0.
     */
    private fun loadList(pageNo: Int, isSwipeToRefresh: Boolean, tag: String?) {
        if (listType == "PendingApproval") {
            loadPendingList(pageNo, isSwipeToRefresh, tag)
        } else {
            loadHistoryList(pageNo, isSwipeToRefresh, tag)
        }
    }

    private fun showSortDialog() {
        val sortItems = getSortOptions()
        // The sheet opens with the current sortingIndex preselected.
        val bottomSheetFragment = SortBottomSheetDialogFragment.FACTORY.newInstance(sortItems, sortFilter.sortingIndex)
        bottomSheetFragment.show(supportFragmentManager, "SortBottomSheetDialogFragment")
        bottomSheetFragment.setOnItemSelected { index ->
            bottomSheetFragment.dismiss()
            resetCustomView()
            // Only sort and sortingIndex change, so any filter already in sortFilter stays in
            // place.
            sortFilter = sortFilter.copy(sort = getSortParam(index), sortingIndex = index)
            UiExtensions.logEvent(TAG, "Sorting Applied")
            // Reloads as a swipe so a failure shows a retryable snackbar. The new sort becomes
            // baseFilter once the request succeeds.
            loadList(0, true, "sortFilterList")
        }
    }

    /**
     * Any index outside 0 to 7 falls back to createdOn,desc, the same value as index 5.
     */
    private fun getSortParam(index: Int): String {
        return when (index) {
            0 -> "numberOfDays,desc"
            1 -> "numberOfDays,asc"
            2 -> "requestedTo,asc"
            3 -> "requestedTo,desc"
            4 -> "createdOn,asc"
            5 -> "createdOn,desc"
            6 -> "leaveStatus,asc"
            7 -> "leaveStatus,desc"
            else -> "createdOn,desc"
        }
    }

    /*------------------------REFRESH-------------------------*/
    fun refreshAdapter() {
        // The adapter receives leaveItems and listType only the first time, when none is attached
        // yet. Later calls only notify a full data change.
        if (this.mPendingListRecyclerView.adapter != null) {
            mPendingListAdapter.notifyDataSetChanged()
        } else {
            mPendingListAdapter.updateItems(leaveItems, listType)
            mPendingListRecyclerView.adapter = mPendingListAdapter
        }
    }

    /*------------------------FILTER-------------------------*/
    fun openFilterScreen() {
        // The filter screen starts from baseFilter and the list type, and request code 2000 routes
        // its answer back.
        val intent = Intent(this, ApprovalFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", baseFilter)
        intent.putExtra("TYPE", listType)
        startActivityForResult(intent, 2000)
    }

    /*------------------------ACTIVITY RESULT-------------------------*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2000 -> {
                    // A returned filter replaces sortFilter and reloads as a swipe; a result
                    // without FILTER_PARAM does nothing.
                    data?.extras?.getParcelable<PendingLeaveFilterParam>("FILTER_PARAM")
                        ?.let { filterParam ->
                            this.sortFilter = filterParam
                            UiExtensions.logEvent(TAG, "Filter Applied")
                            this.loadList(0, true, "sortFilterList")
                        }
                }
                1023 -> {
                    // When extras are present the block runs, with false if the key is missing.
                    // Only true reloads the list and passes RESULT_OK on to this screen's own
                    // caller.
                    data?.extras?.getBoolean("YES_NO_BOOLEAN", false)?.let {
                        UiExtensions.logEvent(TAG, "Leave updated")
                        if (it) {
                            loadList(0, true, "fetchList")
                            val intent = Intent()
                            intent.putExtra("YES_NO_BOOLEAN", true)
                            setResult(Activity.RESULT_OK, intent)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters. The view model and recycler view must exist before the first
        // loadList, and readTypeExtra must run before it so the right loader and list type are
        // used.
        setContentWithLayout(R.layout.activity_pending_approval_list)

        initViewModel()
        setupToolbar()
        setupFilterBar()
        setupRecyclerView()
        readTypeExtra()
        setupSwipeRefresh()

        // The initial load uses tag fetchList and is not a swipe, so a failure shows the exception
        // layout with its retry.
        loadList(0, false, "fetchList")

        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
    }

    override fun onResume() {
        super.onResume()
        // Logs on every resume, using the screen name that listType selects.
        logEventWithExtras(
            "open_approval_list",
            "Leave",
            getAnalyticsScreen()
        )
    }

    override fun getScreenName(): String {
        return "Leave Appoval List"
    }

    override fun onEmptyRetryWithTag(tag: String?) {
        // Only fetchList failures shown in the exception layout are retried; a sortFilterList
        // error layout does nothing here.
        if (tag == "fetchList") this.loadList(0, false, "fetchList")
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        // Each branch acts only while a snackbar is held. fetchList and sortFilterList reload page
        // 0, as a swipe with the spinner turned on when swipeRefreshPending is set.
        when (tag) {
            "fetchList" -> {
                if (snackbar != null) {
                    if (swipeRefreshPending) {
                        UiExtensions.logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", this.lifecycle.currentState)
                        findViewById<SwipeRefreshLayout>(R.id.stor_approval_pending).isRefreshing = true
                        loadList(0, swipeRefreshPending, tag)
                    } else {
                        loadList(0, false, tag)
                    }
                }
            }
            "FetchNextPage" -> {
                if (snackbar != null) {
                    UiExtensions.logError(TAG, "SnackBar RetryClick", "FetchNextPage", this.lifecycle.currentState)
                    // Raises again the counter that the failure rolled back, so the same page is
                    // requested once more.
                    pageNo +=1
                    fetchPageByType(pageNo)
                }
            }
            "sortFilterList" -> {
                if (snackbar != null) {
                    if (swipeRefreshPending) {
                        UiExtensions.logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", this.lifecycle.currentState)
                        findViewById<SwipeRefreshLayout>(R.id.stor_approval_pending).isRefreshing = true
                        loadList(0, swipeRefreshPending, tag)
                    } else {
                        loadList(0, false, tag)
                    }
                }
            }
        }
    }
}
