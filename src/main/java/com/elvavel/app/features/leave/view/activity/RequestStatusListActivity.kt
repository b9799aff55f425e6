/*
 * Shows the signed-in user's leave requests as a paged list that can be sorted and refreshed.
 * onCreate wires the view model, toolbar, list and swipe refresh, then loadPage(0) replaces
 * leaveRequests with the first page and binds the adapter. The adapter's load-more callback raises
 * currentPage and fetchPage appends the next page. Failed requests show either a full-screen error
 * layout or a snackbar, and the snackbar's tag tells onSnackbarRetryWithTag which request to
 * repeat. Picking a sort option stores its index, which getSortQuery turns into a query string,
 * and reloads from page 0.
 */
package com.elvavel.app.features.leave.view.activity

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.leave.model.LeaveRequestItem
import com.elvavel.app.features.leave.model.RequestStatusListResponse
import com.elvavel.app.leave.adapter.RequestStatusAdapter
import com.elvavel.app.features.leave.viewmodel.RequestStatusViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * Displays list of all requested leaves
 * */
class RequestStatusListActivity : BaseActivity(TAG) {
    @Inject
    lateinit var utils: AppDisplayHelper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The list, its loading row and its no-more-data flag are all driven through this injected
     * instance.
     */
    @Inject
    lateinit var itemAdapter: RequestStatusAdapter

    // Getter function to access itemAdapter
    fun getRequestListAdapter(): RequestStatusAdapter {
        return itemAdapter
    }

    private lateinit var requestListViewModel: RequestStatusViewModel
    private lateinit var emptyRecyclerView: EmptyRecyclerView
    /**
     * Holds the last snackbar passed to setSnackbar, so both loaders can dismiss a stale retry
     * prompt before starting a new request.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set true when a loadPage retry fails and false when fetchPage fails.
     */
    private var isRetrying: Boolean = false
    /**
     * Index of the last page requested for appending. Load-more raises it before fetching, a
     * failed append lowers it again and a successful full reload resets it to 0. Example: at page
     * 2, load-more asks for 3; on error it drops back to 2, and the snackbar retry pre-increments
     * to 3 again.
     */
    private var currentPage: Int = 0
    /**
     * Read once from preferences when the activity is constructed, then sent with every list
     * request.
     */
    private var userId: Long = AppController.getInstance().preference.getLong("userId")
    /**
     * Positions reported by item clicks index straight into this list.
     */
    private val leaveRequests = mutableListOf<LeaveRequestItem>()
    /**
     * Index shared by getSortOptionLabels and getSortQuery; the default 1 maps to
     * "leaveStartDate,desc".
     */
    private var sortOption: Int = 1  // Store selected sort option

    /**
     * Appends one page using the current sort. On status code 1000 the items go to
     * addLeaveRequests; on any failure currentPage is lowered by one so a retry asks for the same
     * page.
     */
    private fun fetchPage(page: Int) {
        itemAdapter.setLoading(true)
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }

        // Each call observes a new LiveData result, with this activity as the lifecycle owner.
        requestListViewModel.getRequestStatusList(userId, page, getSortQuery(sortOption)).observe(this, object : Observer<Resource<RequestStatusListResponse>> {
                override fun onChanged(result: Resource<RequestStatusListResponse>?) {
                    // The loading row is cleared before any branching, so it goes away whatever
                    // the outcome.
                    getRequestListAdapter().setLoading(false)

                    when {
                        result != null -> {
                            if (result.isError) {
                                currentPage--
                                isRetrying = false
                                setSnackbar(makeSnackbar(findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh), tag = "FetchNextPage"))
                                return
                            }
                            // Only status code 1000 counts as success; any other code, or a
                            // missing status, shows the server's description.
                            when (result.data?.status?.code) {
                                1000 -> {
                                    addLeaveRequests(result.data?.responseObject?.content)
                                }
                                else -> {
                                    currentPage--
                                    isRetrying = false
                                    setSnackbar(makeSnackbar(findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh), result.data?.status?.desc, isServerError = true, tag = "FetchNextPage"))
                                }
                            }
                        }
                        // A null result is treated like an error and rolls the page back the same
                        // way.
                        result == null -> {
                            currentPage--
                            isRetrying = false
                            setSnackbar(makeSnackbar(findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh), tag = "FetchNextPage"))
                            return
                        }
                    }
                }
            })
    }


    /**
     * Reloads page 0 and replaces the whole list. isRetry picks the failure UI: true shows a
     * snackbar tagged "fetchList" and keeps the current list on screen, while false shows the
     * full-screen error layout tagged with retryTag.
     */
    private fun loadPage(page: Int, isRetry: Boolean = false, resetList: Boolean = true, retryTag: String = "fetchList") {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }

        itemAdapter.setLoading(true)
        // Hides any earlier error layout before the new request starts.
        findViewById<View>(R.id.layout_exception_request_status_view).visibility = View.GONE

        requestListViewModel.getRequestStatusList(userId, page, getSortQuery(sortOption)).observe(this, object : Observer<Resource<RequestStatusListResponse>> {
                override fun onChanged(result: Resource<RequestStatusListResponse>?) {
                    getRequestListAdapter().setLoading(false)
                    // Hides the centre loader that onEmptyRetryWithTag shows, whatever the
                    // outcome.
                    findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE

                    if (findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh).setRefreshing(false)
                    }

                    hideLoading()

                    when {
                        result != null -> {
                            if (result.isError) {
                                if (isRetry) {
                                    isRetrying = true
                                    setSnackbar(makeSnackbar(findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh), isServerError = true, tag = "fetchList"))
                                    return
                                }
                                showErrorLayout(findViewById<View>(R.id.layout_exception_request_status_view), tag = retryTag)
                                return
                            }

                            when (result.data?.status?.code) {
                                1000 -> {
                                    // Clearing and then adding replaces the list; null content
                                    // leaves it empty, which brings up the empty view.
                                    leaveRequests.clear()
                                    result.data?.responseObject?.content?.let { leaveRequests.addAll(it) }
                                }
                                else -> {
                                    if (isRetry) {
                                        isRetrying = true
                                        setSnackbar(makeSnackbar(findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh), isServerError = true, tag = "fetchList"))
                                        return
                                    }
                                    showErrorLayout(findViewById<View>(R.id.layout_exception_request_status_view), result.data?.status?.desc, isServerError = true, tag = retryTag)
                                    return
                                }
                            }
                        }
                        result == null -> {
                            if (isRetry) {
                                isRetrying = true
                                setSnackbar(makeSnackbar(findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh), isServerError = true, tag = "fetchList"))
                                return
                            }
                            showErrorLayout(findViewById<View>(R.id.layout_exception_request_status_view), tag = retryTag)
                            return
                        }
                    }

                    // Paging restarts after a successful reload, so the next load-more asks for
                    // page 1.
                    currentPage = 0
                    // Given the whole reloaded list; fewer than 10 items turns load-more off.
                    updateLoadMoreState(leaveRequests)
                    bindAdapter()
                    return
                }
            })
    }

    /**
     * One-time setup methods
     * */

    private fun getSortOptionLabels(): ArrayList<String> {
        // The label order must match the indices in getSortQuery, for example position 0 to
        // "leaveStartDate,asc". Reordering only one of them sends the wrong sort.
        return arrayListOf(
            getString(R.string.sort_leave_date_earlier_first),
            getString(R.string.sort_leave_date_latest_first),
            getString(R.string.sort_number_of_days_lowest_first),
            getString(R.string.sort_number_of_days_highest_first),
            getString(R.string.sort_requested_to_a_to_z),
            getString(R.string.sort_requested_to_z_to_a),
            getString(R.string.sort_applied_on_earliest_first),
            getString(R.string.sort_applied_on_latest_first),
            getString(R.string.sort_leave_status_a_to_z),
            getString(R.string.sort_leave_status_z_to_a)
        )
    }

    private fun setupSwipeRefresh() {

        findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                findViewById<View>(R.id.layout_exception_request_status_view).visibility = View.GONE
                // isRetry is true here, so a failed refresh shows a snackbar instead of replacing
                // the screen.
                loadPage(0, isRetry = true)
            }
        })

    }

    private fun setupRecyclerView() {

        emptyRecyclerView = findViewById(R.id.rv_request_status_list)
        val mLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        emptyRecyclerView.setLayoutManager(mLayoutManager)
        // Fills in the empty view's image and text before it is attached as the empty state.
        setupEmptyView()

        emptyRecyclerView.setEmptyStateToRecyclerView(findViewById<View>(R.id.layout_request_status_empty_view))
        // Puts 8dp of spacing between items, converted to pixels.
        emptyRecyclerView.addItemDecoration(SpacingItemDecoration(getDisplayHelper().dpToPx(this, 8.00f).toInt()))
        // Load-more advances currentPage and fetches that page; an item click opens the detail
        // screen for that item.
        getRequestListAdapter().setListeners (
                noArgumentEventListener = {
                    currentPage++
                    fetchPage(currentPage)
                },
                itemClickListener = { position: Int ->
                    if (position != -1) {
                        // The position indexes leaveRequests directly, so the adapter's rows must
                        // stay in the same order as this list.
                        val req = leaveRequests[position]
                        val id: Long? = req.id

                        val intent = Intent(this@RequestStatusListActivity, LeaveDetailActivity::class.java)
                        intent.putExtra("Id", id)
                        intent.putExtra("YES_NO_BOOLEAN", true)
                        // Request code 1023 and the "YES_NO_BOOLEAN" extra are what
                        // onActivityResult checks to decide whether to reload.
                        startActivityForResult(intent, 1023)
                    }
                }
            )

    }

    private fun initViewModel() {
        // Create the view model
        requestListViewModel = ViewModelProvider(this, viewModelFactory)[RequestStatusViewModel::class.java]
    }

    private fun setupToolbar(){
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.title_request_status)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_sort_filter)
        // Only sorting is offered on this screen; the filter item is hidden.
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_filter).isVisible = false
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when(it.itemId){
                R.id.menu_sort -> {
                    showSortDialog() // Open the sorting dialog
                }
            }
            // Returns true for every item, so each menu click counts as handled.
            true
        }
    }

    /**
     * Appends one page of results. previousSize is read from the adapter before adding. An empty
     * or null page calls notifyItemRemoved at that index; otherwise the new range is inserted
     * there. Example: with 10 rows shown and a page of 4, it calls notifyItemRangeInserted(10, 4),
     * and since 4 < 10 load-more is turned off.
     */
    private fun addLeaveRequests(newRequests: List<LeaveRequestItem>?) {
        val previousSize = itemAdapter.itemCount
        if (newRequests != null) {
            leaveRequests.addAll(newRequests)
        }
        // Only the new page is passed, so the page-size check applies to this fetch alone.
        updateLoadMoreState(newRequests)

        if (newRequests.isNullOrEmpty()) {
            itemAdapter.notifyItemRemoved(previousSize)
        } else {
            itemAdapter.notifyItemRangeInserted(previousSize, newRequests.size)
        }
    }

    /**
     * The first successful load attaches the adapter through setItems; later loads only notify it.
     */
    private fun bindAdapter() {
        if (emptyRecyclerView.adapter != null) {
            itemAdapter.notifyDataSetChanged()
        } else {
            itemAdapter.setItems(leaveRequests)
            emptyRecyclerView.setAdapter(itemAdapter)
        }
    }

    private fun setupEmptyView() {
        findViewById<View>(R.id.layout_request_status_empty_view).findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_table_empty))
        findViewById<View>(R.id.layout_request_status_empty_view).findViewById<TextView>(R.id.empty_tv).text =
            getString(R.string.leave_empty_list_text)
    }

    /**
     * Retry invocation from different instances
     * */
    override fun onEmptyRetryWithTag(retryTag: String?) {
        UiExtensions.logError(TAG, "onRetryButtonClick", retryTag, lifecycle.currentState)
        // The full-screen retry shows the centre loader and reloads with isRetry false, so a
        // second failure shows the error layout again.
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        loadPage(0)
    }

    /**
     * Routes a snackbar retry by its tag. "FetchNextPage" pre-increments to ask again for the page
     * that was rolled back. "fetchList" reloads with the error layout on failure. "sortFilterList"
     * reloads with isRetry true, so a further failure shows a snackbar tagged "fetchList".
     */
    override fun onSnackbarRetryWithTag(retryTag: String?) {
        when(retryTag) {
            "FetchNextPage" -> {
                UiExtensions.logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                fetchPage(++currentPage)
            }
            "fetchList" -> loadPage(0, isRetry = false)
            "sortFilterList" -> loadPage(0, isRetry = true, retryTag = "sortFilterList")
        }
    }

    override fun getScreenName(): String {
        return "Leave Request Status Home"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Check if the result is from LeaveDetailActivity
        if (resultCode == Activity.RESULT_OK && requestCode == 1023 && data != null) {
            val extras = data.extras
            if (extras != null) {
                val yesNo = extras.getBoolean("YES_NO_BOOLEAN", false)
                UiExtensions.trackEvent(TAG, "Leave updated")
                if (yesNo) {
                    // isRetry true keeps the current list visible if the reload fails.
                    loadPage(0, isRetry = true)
                }
            }
        }
    }

    /**
     * The view model and the list must be set up before loadPage, because the result callback uses
     * requestListViewModel and emptyRecyclerView, which are lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_request_status_list)

        initViewModel()
        setupToolbar()
        setupRecyclerView()
        setupSwipeRefresh()
        // A failure on the first load shows the full-screen error layout.
        loadPage(0, false)

        handleStickyNotes(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
    }

    override fun onResume() {
        super.onResume()
        logEvent("opened_leave_status", null)
    }

    /**
     * Show sorting dialog
     */
    fun showSortDialog() {
        val sortDialog = SortBottomSheetDialogFragment.newInstance(getSortOptionLabels(), sortOption)
        sortDialog.show(supportFragmentManager, "SortBottomSheetDialogFragment")

        // On selection the dialog is dismissed, the stored option is replaced and page 0 is
        // reloaded under the "sortFilterList" retry tag.
        sortDialog.setOnItemSelected { selected ->
            sortDialog.dismiss()
            resetCustomView()
            sortOption = selected
            UiExtensions.trackEvent(TAG, "Sorting Applied")
            loadPage(0, true, retryTag = "sortFilterList") // Reload data with selected criteria
        }
    }


    /**
     * Maps sort option to query format
     */
    private fun getSortQuery(selected: Int): String {
        // Any index outside 0–9 falls back to the same query as the default option 1.
        return when (selected) {
            0 -> "leaveStartDate,asc"    // Leave date: earlier first
            1 -> "leaveStartDate,desc"   // Leave date: latest first
            2 -> "numberOfDays,asc"      // Number of days: lowest first
            3 -> "numberOfDays,desc"     // Number of days: highest first
            4 -> "requestedTo,asc"       // Requested To: A to Z
            5 -> "requestedTo,desc"      // Requested To: Z to A
            6 -> "createdOn,asc"         // Applied On: earliest first
            7 -> "createdOn,desc"        // Applied On: latest first
            8 -> "leaveStatus,asc"       // Leave Status: A to Z
            9 -> "leaveStatus,desc"      // Leave Status: Z to A
            else -> "leaveStartDate,desc" // Default fallback
        }
    }

    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    /**
     * Updates the loadMore state in the adapter based on the fetched response.
     */
    fun updateLoadMoreState(response: List<LeaveRequestItem>?) {
        // Default to allowing load more
        getRequestListAdapter().setNoMoreData(false)

        // If the fetched items count is less than the page size, assume no more data
        val fetchedItems = response?.size ?: 0
        // Treats 10 as the page size. A page of exactly 10 leaves load-more on, and if the next
        // fetch is empty, addLeaveRequests turns it off.
        if (fetchedItems < 10) {
            getRequestListAdapter().setNoMoreData(true)
        }
    }

    companion object {
        /**
         * Passed to BaseActivity and used as the tag for logging and tracked events.
         */
        private val TAG: String = RequestStatusListActivity::class.java.simpleName
    }
}
