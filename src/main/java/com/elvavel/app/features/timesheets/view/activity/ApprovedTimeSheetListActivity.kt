/*
 * Shows the signed-in user's approved time entries for a date window, starting at the
 * "CURRENT_DATE" extra and beginning at helper.sixDaysBefore of it. onCreate builds the filter,
 * toolbar and list, then fetchTimeEntries loads page 0; swipe refresh, a new filter from
 * TimeEntryFilterActivity and the clear-all button each reload page 0 the same way. The adapter's
 * empty action calls fetchPage, which appends the next page of ten to the shared timeEntries list.
 * The fields page, filter, timeEntries and refreshPending are shared by both load paths and by the
 * snackbar retry, which picks a path from refreshPending.
 */
package com.elvavel.app.features.timesheets.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.approval.status.ApprovalAction
import com.elvavel.app.approval.status.SubmissionStatus
import com.elvavel.app.features.timesheets.model.FilterTimesheet
import com.elvavel.app.features.timesheets.model.TimeEntryListResponse
import com.elvavel.app.features.timesheets.model.TimeEntryListResponseObject
import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2
import com.elvavel.app.di.factories2.TimeEntryListViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.TimeZone
import javax.inject.Inject

class ApprovedTimeSheetListActivity : BaseActivity(TAG) {

    companion object {
        private val TAG: String = ApprovedTimeSheetListActivity::class.java.simpleName
    }

    /**
     * Sets the icon and text of the placeholder that EmptyRecyclerView shows when the list has no
     * rows.
     */
    private fun initEmptyView() {
        findViewById<View>(R.id.layoutListEmptyView)
                .findViewById<ImageView>(R.id.emptyIcon)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_approved_timesheet))
        findViewById<View>(R.id.layoutListEmptyView)
                .findViewById<TextView>(R.id.emptyText)
                .setText(getString(R.string.timeentry_submit_approved_empty))
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in initViewModel; any fetch before that throws, because the property is lateinit.
     */
    private lateinit var approvedTimeSheetListViewModel: TimeEntryListViewModel
    @Inject
    lateinit var timeEntryListAdapter: TimeEntryListAdapter2

    private var snackbar: Snackbar? = null
    /**
     * Zero-based index of the last page requested; a successful page-0 load sets it back to 0.
     */
    private var page = 0
    /**
     * Set when a fetchTimeEntries call made with isInitialLoad true fails, and cleared when a
     * fetchPage call fails; onSnackbarRetryWithTag reads it to choose which load to retry.
     */
    private var refreshPending = false
    private var filter = FilterTimesheet()
    /**
     * Target of the clear-all button. initFilter points it at the same object as filter. Later
     * filters from the filter screen are new objects, so this one keeps the initial window.
     */
    private var defaultFilter = FilterTimesheet()

    private fun initViewModel() {
        approvedTimeSheetListViewModel = ViewModelProvider(this, viewModelFactory)[TimeEntryListViewModel::class.java]
    }

    override fun getScreenName(): String = "Approved List Screen"

    /**
     * Order matters: the view model and filter must exist before the first fetch, and the recycler
     * must have its layout manager before the fetch callback attaches the adapter. The first load
     * passes isInitialLoad = false, so if it fails the full error layout appears instead of a
     * snackbar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_approved_list)
        initViewModel()
        initFilter()
        setupToolbar()
        setupRecycler()
        fetchTimeEntries(0, false, "fetchList")
        setupFilterBar()
        setupSwipeRefresh()
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.strList).apply {
            setColorSchemeResources(R.color.colorAccent)
            // Hides any error layout and reloads page 0 with isInitialLoad = true, so a failure
            // here shows a retry snackbar.
            setOnRefreshListener {
                this@ApprovedTimeSheetListActivity.findViewById<View>(R.id.layoutListExceptionView).visibility = View.GONE
                fetchTimeEntries(0, true, "fetchList")
            }
        }
    }

    private var currentDate: Long? = System.currentTimeMillis()
    private var totalElements: Int? = null
    private fun initFilter() {
        // If the extra is missing, the window ends at the current time.
        currentDate = intent?.getLongExtra("CURRENT_DATE", System.currentTimeMillis())
        filter = FilterTimesheet().apply { endDate = currentDate }
        filter.startDate = helper.sixDaysBefore(filter.endDate ?: System.currentTimeMillis(), TimeZone.getDefault())
        // apply returns the same instance, so isFilterApplied is also set to false on filter
        // itself.
        defaultFilter = filter.apply { isFilterApplied = false }
        updateTimelineText()
    }

    /**
     * Writes the window as "start-end", with each date in "MMMM dd, yyyy" form. A null bound shows
     * the current time.
     */
    private fun updateTimelineText() {
        val tempEndDate = helper.formatDate(filter.endDate ?: System.currentTimeMillis(), "MMMM dd, yyyy")
        val tempStartDate = helper.formatDate(filter.startDate ?: System.currentTimeMillis(), "MMMM dd, yyyy")

        val timeline = "${tempStartDate}-${tempEndDate}"
        findViewById<TextView>(R.id.approvedListTimeline).apply { text = timeline }
    }

    private fun setupRecycler() {
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<EmptyRecyclerView>(R.id.rvList).layoutManager = mLayoutManager
        findViewById<EmptyRecyclerView>(R.id.rvList).addItemDecoration(SpacingItemDecoration(helper.dpToPx(this, 8f).toInt()))

        initEmptyView()
        findViewById<EmptyRecyclerView>(R.id.rvList).setEmptyStateToRecyclerView(findViewById(R.id.layoutListEmptyView))
        // Each trigger moves to the next page index before loading. If that load fails, fetchPage
        // moves the index back, so a retry asks for the same page again.
        timeEntryListAdapter.setEmptyAction {
            page++
            fetchPage(page)
        }
    }

    private val timeEntries = ArrayList<TimeEntryListResponseObject>()
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.leave_status_approved_camel)
            inflateMenu(R.menu.menu_sort_filter)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
            // The menu is shared with sort, and only filter is used here.
            menu.findItem(R.id.menu_sort)?.isVisible = false
            setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    R.id.menu_filter -> {
                        logEventWithExtras("one2one_action", "filter_click", "One2one")
                        openFilter()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Request code 2000 must match the check in onActivityResult. The current filter goes out
     * under "FILTER_PARAM", and the edited one comes back under the same key.
     */
    private fun openFilter() {
        val intent = Intent(this, TimeEntryFilterActivity::class.java).apply {
            putExtra("FILTER_PARAM", filter)
        }
        startActivityForResult(intent, 2000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, another request code or a result with no FILTER_PARAM extra leaves
        // the current filter and list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000 && data != null) {
            data.extras?.getParcelable<FilterTimesheet>("FILTER_PARAM")?.let {
                filter = it
                updateTimelineText()
                resetCustomView()
                fetchTimeEntries(0, true, "fetchList")
            }
        }
    }

    /**
     * The count bar appears only when the filter that produced the response is marked as applied;
     * otherwise it is hidden.
     */
    private fun updateFilterBadge(filterApplied: Boolean?, totalElements: Int?) {
        if (filterApplied == true) {
            findViewById<CustomFilterBar>(R.id.layoutFilterCount).visibility = View.VISIBLE
            findViewById<CustomFilterBar>(R.id.layoutFilterCount).setFilterCount(totalElements)
        } else {
            findViewById<CustomFilterBar>(R.id.layoutFilterCount).visibility = View.GONE
        }
    }

    private fun setupFilterBar() {
        findViewById<CustomFilterBar>(R.id.layoutFilterCount).setClearAllButtonClickListener {
            resetFilter()
        }
    }

    private fun resetFilter() {
        filter = defaultFilter
        updateTimelineText()
        UiExtensions.logEvent(TAG, "Filter Clear All")
        resetCustomView()
        fetchTimeEntries(0, true, "fetchList")
    }

    /**
     * Loads one page of ten APPROVED entries for the filter window, then replaces the whole list.
     * Dates go out as "yyyy-MM-dd"; a null bound is formatted from 0L. On success, page resets to
     * 0. On failure, isInitialLoad picks the UI: true shows a snackbar and sets refreshPending,
     * false shows the exception layout. methodToBeCalled is the tag handed back to the retry
     * callbacks.
     */
    private fun fetchTimeEntries(page: Int, isInitialLoad: Boolean, methodToBeCalled: String?) {
        findViewById<View>(R.id.layoutListExceptionView).visibility = View.GONE
        // Keeps the filter this request was built from, so the callback can tell whether the
        // filter has changed since.
        val tempFilter = filter
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        // Flagged as all-loaded while the request runs; the callback clears the flag when any
        // result arrives.
        timeEntryListAdapter.setAllLoaded(true)

        val customerId = AppController.getInstance().customerId
        val preference = AppController.getInstance().getPreference()
        val userId = preference.getLong("userId")
        val selectedFilterStatus = SubmissionStatus.APPROVED.name
        val startDate = helper.formatDate(filter.startDate ?: 0L, "yyyy-MM-dd")
        val endDate = helper.formatDate(filter.endDate ?: 0L, "yyyy-MM-dd")
        // The project id as text, or an empty string when no project is chosen.
        val projectName = filter.projectIds?.id?.toString() ?: ""
        val pageSize = 10

        approvedTimeSheetListViewModel.fetchTimeEntries(customerId, userId, startDate, endDate, selectedFilterStatus, projectName, page, pageSize)
                .observe(this, Observer<Resource<TimeEntryListResponse?>?> { resource ->
                    hideLoading()
                    timeEntryListAdapter.setAllLoaded(false)

                    if (findViewById<SwipeRefreshLayout>(R.id.strList).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.strList).isRefreshing = false
                    }
                    findViewById<View>(R.id.customLoader).visibility = View.GONE

                    if (resource != null && !resource.isError()) {
                        val response = resource.data
                        // A status code of 1000 counts as success; any other code, including a
                        // null response, goes to the server-error branch with the status
                        // description.
                        if (response?.status?.code == 1000) {
                            // Ignore a response for a filter that has since changed
                            if (tempFilter != filter) return@Observer
                            updateFilterBadge(tempFilter.isFilterApplied, response?.responseObject?.totalElements)
                            timeEntries.clear()
                            response?.responseObject?.content?.let { timeEntries.addAll(it) }
                            totalElements = response?.responseObject?.totalElements
                            this.page = 0
                            // Receives the whole list, not just the new batch: fewer than 10
                            // entries after a reload means setLoading(true).
                            updateLoadMoreState(timeEntries)
                            setupAdapter()
                        } else {
                            if (isInitialLoad) {
                                refreshPending = true
                                snackbar = makeSnackbar(findViewById(R.id.strList), response?.status?.desc
                                        ?: getString(R.string.something_went_wrong), isServerError = true, tag = methodToBeCalled)
                            } else {
                                showErrorLayout(findViewById<View>(R.id.layoutListExceptionView), response?.status?.desc,
                                        isServerError = true, tag = methodToBeCalled)
                            }
                        }
                    } else {
                        if (isInitialLoad) {
                            refreshPending = true
                            snackbar = makeSnackbar(findViewById(R.id.strList), tag = methodToBeCalled)
                        } else {
                            showErrorLayout(findViewById<View>(R.id.layoutListExceptionView), tag = methodToBeCalled)
                        }
                    }
                })
    }

    /**
     * Called from the error layout's retry. Shows the overlay loader, which the fetch callback
     * hides again, and reloads page 0 with isInitialLoad false, so a repeat failure shows the
     * layout again.
     */
    override fun onEmptyRetryWithTag(methodToBeCalled: String?) {
        findViewById<View>(R.id.customLoader).visibility = View.VISIBLE
        fetchTimeEntries(0, false, methodToBeCalled)
    }

    /**
     * Does nothing if no snackbar is held. With refreshPending it re-runs the page-0 refresh with
     * the spinner showing. Otherwise it moves page up again, undoing the decrement from the failed
     * fetchPage, and asks for that same page.
     */
    override fun onSnackbarRetryWithTag(methodToBeCalled: String?) {
        snackbar?.apply {
            this.dismiss()
            // Retry the failed refresh, or else the failed next page
            if (refreshPending) {
                findViewById<SwipeRefreshLayout>(R.id.strList).isRefreshing = true
                fetchTimeEntries(0, refreshPending, methodToBeCalled)
            } else
                fetchPage(++page)
        }
    }

    /**
     * Clears the loading flag, then sets it again when a batch is shorter than the page size of
     * 10. For example, 7 items gives setLoading(true), and 10 items leaves it false. Null counts
     * as 0 items.
     */
    private fun updateLoadMoreState(items: MutableList<TimeEntryListResponseObject>?) {
        timeEntryListAdapter.setLoading(false)
        if ((items?.size ?: 0) < 10) {
            timeEntryListAdapter.setLoading(true)
        }
    }

    /**
     * Requests the page index held in the page field and appends the result to timeEntries. On any
     * failure it steps page back by one, clears refreshPending and shows a snackbar tagged
     * "fetchList", whose retry then goes back through fetchPage.
     */
    private fun fetchPage(page: Int) {
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        timeEntryListAdapter.setAllLoaded(true)
        val customerId = AppController.getInstance().customerId
        val preference = AppController.getInstance().getPreference()
        val userId = preference.getLong("userId")
        val selectedFilterStatus = SubmissionStatus.APPROVED.name
        val startDate = helper.formatDate(filter.startDate ?: 0L, "yyyy-MM-dd")
        val endDate = helper.formatDate(filter.endDate ?: 0L, "yyyy-MM-dd")
        val projectName = filter.projectIds?.id?.toString() ?: ""
        val pageSize = 10
        approvedTimeSheetListViewModel.fetchTimeEntries(customerId, userId, startDate, endDate, selectedFilterStatus, projectName, this.page, pageSize)
                .observe(this, Observer { resource ->
                    timeEntryListAdapter.setAllLoaded(false)
                    if (resource == null || resource.isError()) {
                        this.page--
                        refreshPending = false
                        snackbar = makeSnackbar(findViewById(R.id.strList), getString(R.string.unable_to_load_data), tag = "fetchList")
                    } else {
                        if (resource.data?.status?.code != 1000) {
                            this.page--
                            refreshPending = false
                            snackbar = makeSnackbar(findViewById(R.id.strList), resource.data?.status?.desc, isServerError = true, tag = "fetchList")
                        } else {
                            // Read before the new items are added, so it marks where the batch
                            // starts. For example, with 10 rows and 5 new items, positions 10 to
                            // 14 are reported as inserted.
                            val startPosition = timeEntryListAdapter.itemCount
                            val items = resource.data?.responseObject?.content
                            items?.let { timeEntries.addAll(it) }
                            totalElements = resource.data?.responseObject?.totalElements
                            // If content is not a MutableList, the cast gives null, which counts
                            // as a short batch.
                            updateLoadMoreState(items as? MutableList<TimeEntryListResponseObject>)
                            // An empty batch reports a removal at the old end position instead of
                            // an insert.
                            if (items.isNullOrEmpty()) {
                                timeEntryListAdapter.notifyItemRemoved(startPosition)
                            } else {
                                timeEntryListAdapter.notifyItemRangeInserted(startPosition, items.size)
                            }
                        }
                    }
                })
    }

    /**
     * The first successful load hands timeEntries to the adapter and attaches it. Later loads
     * change that same list in place and only notify the adapter.
     */
    private fun setupAdapter() {
        if (findViewById<EmptyRecyclerView>(R.id.rvList).adapter != null) {
            timeEntryListAdapter.notifyDataSetChanged()
        } else {
            timeEntryListAdapter.setEntries(timeEntries, ApprovalAction.APPROVED.name)
            findViewById<EmptyRecyclerView>(R.id.rvList).adapter = timeEntryListAdapter
        }
    }

}
