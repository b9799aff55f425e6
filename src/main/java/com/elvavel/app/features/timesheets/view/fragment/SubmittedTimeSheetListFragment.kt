/*
 * Shows a paged list of the user's submitted time entries for one tab (pending or rejected). The
 * tab comes from the arguments in onCreate, before the view model is built. fetchTimeEntries loads
 * the first page and replaces the whole list. The adapter's empty action calls loadNextPage, which
 * adds later pages. Both ask the view model for pages of 10 and treat status code 1000 as success.
 * Failures either show a retryable snackbar (swipe refresh or next page) or an error layout (first
 * load), and those come back through the tag-based retry callbacks.
 */
package com.elvavel.app.features.timesheets.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.approval.status.ApprovalStatus
import com.elvavel.app.approval.status.RequestStatus as SubmittedTimeSheetTabType
import com.elvavel.app.features.timesheets.model.TimeEntryListResponseObject
import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2
import com.elvavel.app.di.factories2.TimeEntryByStatusViewModel as SubmittedTimeSheetListViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * TAG is handed to BaseFragment and is also the tag used by every logError call here.
 */
class SubmittedTimeSheetListFragment : BaseFragment(TAG) {
    companion object {
        private val TAG = SubmittedTimeSheetListFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var submittedTimeSheetListViewModel: SubmittedTimeSheetListViewModel

    /**
     * The view getters run findViewById through requireView() on every access, so they can only be
     * used while the fragment has a view.
     */
    private val recyclerView: EmptyRecyclerView get() = requireView().findViewById(R.id.timeentry_list)
    private val emptyStateViewBg: View get() = requireView().findViewById(R.id.layout_list_empty_view_timeentry_list)
    private val emptyStateView: View get() = requireView().findViewById(R.id.layout_list_exception_view_timeentry_list)
    private val mainView: RelativeLayout get() = requireView().findViewById(R.id.timeentry_list_root_view)
    private val txtTitle: TextView get() = requireView().findViewById(R.id.empty_tv)
    private val imageView: ImageView get() = requireView().findViewById(R.id.empty_iv)
    /**
     * currentPage is the index of the most recently requested extra page. A successful first-page
     * load resets it to 0, and a failed next-page load decrements it again.
     */
    private var currentPage = 0
    /**
     * listVersion is bumped on each successful first-page load so that a next-page response for an
     * older list can be ignored.
     */
    private var listVersion = 0
    private var snackbar: Snackbar? = null
    private val layoutSwipe: SwipeRefreshLayout get() = requireView().findViewById(R.id.timeentry_list_swipe_refresh)
    private val shimmerView: View get() = requireView().findViewById(R.id.rv_custom_loader_timeentry_list)
    /**
     * retryFromSwipe decides whether the "fetchList" snackbar retry behaves like a swipe refresh.
     */
    private var retryFromSwipe = false
    private var initialPage = 0
    @Inject
    lateinit var adapter: TimeEntryListAdapter2
    /**
     * Stays PENDING when the arguments carry no "SUBMITTED_TAB_TYPE".
     */
    private var tabType = SubmittedTimeSheetTabType.PENDING
    private var timeEntries: MutableList<TimeEntryListResponseObject?> = ArrayList()
    /**
     * Maps the tab to the status name sent to the server, so REJECTED asks for
     * ApprovalStatus.REJECTED and PENDING asks for APPROVAL_PENDING.
     */
    private val submittedStatus: String
        get() = when (tabType) {
            SubmittedTimeSheetTabType.REJECTED -> ApprovalStatus.REJECTED.name
            SubmittedTimeSheetTabType.PENDING -> ApprovalStatus.APPROVAL_PENDING.name
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the first fetch, because submittedStatus and setupEmptyView both read
        // tabType.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_time_entry_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeRefresh()
        // The shimmer stays visible until the first response reaches the observer in
        // fetchTimeEntries.
        shimmerView.visibility = View.VISIBLE
        fetchTimeEntries(initialPage, false)
    }

    private fun readArguments() {
        arguments?.let { bundle ->
            val tabTypeValue = bundle.getSerializable("SUBMITTED_TAB_TYPE")
            // A non-null value that is not a SubmittedTimeSheetTabType makes this cast throw.
            tabTypeValue?.let { tabType = it as SubmittedTimeSheetTabType }
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false)
        setupEmptyView()
        recyclerView.setEmptyStateToRecyclerView(emptyStateViewBg)
        recyclerView.addItemDecoration(SpacingItemDecoration(getHelper().dpToPx(activity2, 8f).toInt()))
        // Advances currentPage before requesting, so the first call asks for page 1 after page 0
        // was loaded.
        adapter.setEmptyAction {
            currentPage += 1
            loadNextPage(currentPage)
        }
        // The adapter position indexes timeEntries directly. Entries that are null or have no id
        // ignore the click.
        adapter.setItemClickListener { position ->
            timeEntries[position]?.id?.let { timeEntryId ->
                val bottomSheetFragment = EditTimeEntryFragment.newInstance(timeEntryId)
                // After a successful save, the whole list is reloaded from page 0 instead of only
                // the edited row being updated.
                bottomSheetFragment.setSaveCallback {
                    val customSnackbar = getSnackBar(mainView, getString(R.string.timeentry_resubmitted_successfully), 1, -1)
                    customSnackbar.show()
                    reloadList()
                }
                showDialogFragment(bottomSheetFragment, childFragmentManager, "EditTimeEntryFragment")
            }
        }
    }

    private fun setupSwipeRefresh() {
        layoutSwipe.setColorSchemeResources(R.color.colorAccent)
        layoutSwipe.setOnRefreshListener {
            emptyStateView.visibility = View.GONE
            // Always refreshes from page 0 with isRefresh true, so errors go to a snackbar instead
            // of replacing the list with the error layout.
            fetchTimeEntries(0, true)
        }
    }

    private fun setupEmptyView() {
        // Both tabs get the same string and drawable.
        when (tabType) {
            SubmittedTimeSheetTabType.REJECTED -> {
                txtTitle.text = resources.getString(R.string.timeentry_timesheet_submit)
                imageView.setImageDrawable(ContextCompat.getDrawable(activity2, R.drawable.ic_submitted_timesheet))
            }
            SubmittedTimeSheetTabType.PENDING -> {
                txtTitle.text = resources.getString(R.string.timeentry_timesheet_submit)
                imageView.setImageDrawable(ContextCompat.getDrawable(activity2, R.drawable.ic_submitted_timesheet))
            }
        }
    }

    private fun initViewModel() {
        submittedTimeSheetListViewModel = ViewModelProvider(this, viewModelFactory)
            .get(SubmittedTimeSheetListViewModel::class.java)
    }

    /**
     * Loads one page and, on success, replaces the whole list, whatever page number was passed.
     * isRefresh decides where errors show up. retryTag is sent with the error so the retry
     * callbacks know which action to repeat.
     */
    private fun fetchTimeEntries(page: Int, isRefresh: Boolean = false, retryTag: String? = "fetchList") {
        // Set to true before the request and back to false once any response arrives, whether it
        // succeeded or failed.
        adapter.setAllLoaded(true)
        snackbar?.let { dismissSnackbar(it) }
        emptyStateView.visibility = View.GONE
        if (isRefresh) {
            logError(TAG, "pageNo : $page", "SwipeToRefresh", lifecycle.currentState)
        } else {
            logError(TAG, "pageNo : $page", "GetInitialData", lifecycle.currentState)
        }

        val customerId = AppController.getInstance().customerId
        val userId = getCustomPreference().getLong("userId")
        val statusValue = submittedStatus

        // A new observer is added on every call, with 10 as the page size.
        submittedTimeSheetListViewModel.fetchTimeEntriesByStatus(customerId, userId, statusValue, page, 10)
            .observe(this) { timeEntryListResponseResource ->
                shimmerView.visibility = View.GONE
                if (layoutSwipe.isRefreshing) layoutSwipe.isRefreshing = false
                adapter.setAllLoaded(false)
                // A null resource counts as an error and takes the false branch.
                when (timeEntryListResponseResource?.hasError() == false) {
                    true -> {
                        val data = timeEntryListResponseResource?.data
                        // A missing body also fails this check, because a null code is not equal
                        // to 1000.
                        if (data?.status?.code != 1000) {
                            if (isRefresh) {
                                retryFromSwipe = true
                                val message = timeEntryListResponseResource?.data?.status?.desc
                                    ?: getString(R.string.something_went_wrong)
                                snackbar = showApiExceptionOnSnackBar(
                                    mainView,
                                    message,
                                    isError = true,
                                    tag = retryTag
                                )
                            } else {
                                showErrorLayout(
                                    emptyStateView,
                                    message = timeEntryListResponseResource?.data?.status?.desc,
                                    isServerError = true,
                                    tag = retryTag
                                )
                            }
                        } else {
                            // Clears and refills in place instead of reassigning, so the list
                            // passed to the adapter in setupAdapter stays the same object.
                            timeEntries.clear()
                            listVersion++
                            data?.responseObject?.content?.let { timeEntries.addAll(it) }
                            // currentPage goes back to 0 even when a later page was requested, so
                            // the next empty action asks for page 1.
                            currentPage = 0
                            updateLoadMoreState(timeEntries)
                            setupAdapter()
                        }
                    }
                    false -> {
                        if (isRefresh) {
                            retryFromSwipe = true
                            snackbar = showApiExceptionOnSnackBar(mainView, tag = retryTag)
                        } else {
                            showErrorLayout(emptyStateView, tag = retryTag)
                        }
                    }
                }
            }
    }

    /**
     * Appends the next page to the existing list. On failure, currentPage is rolled back, so a
     * retry asks for the same page again.
     */
    private fun loadNextPage(page: Int) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        adapter.setAllLoaded(true)

        val customerId = AppController.getInstance().customerId
        val userId = getCustomPreference().getLong("userId")
        val statusValue = submittedStatus

        // Captures the version at request time. For example, if page 1 is requested at version 3
        // and a swipe refresh succeeds first (version 4), this response is dropped instead of
        // being appended to the new list.
        val version = listVersion
        submittedTimeSheetListViewModel.fetchTimeEntriesByStatus(customerId, userId, statusValue, page, 10)
            .observe(this) { timeEntryListResponseResource ->
                if (version != listVersion) return@observe
                adapter.setAllLoaded(false)
                when (timeEntryListResponseResource?.hasError() == false) {
                    true -> {
                        val data = timeEntryListResponseResource?.data
                        if (data?.status?.code != 1000) {
                            // Undoes the increment made before this request. For example, 1 goes
                            // back to 0, and a snackbar retry's ++currentPage asks for page 1
                            // again.
                            currentPage--
                            retryFromSwipe = false
                            snackbar = showApiExceptionOnSnackBar(
                                mainView,
                                timeEntryListResponseResource?.data?.status?.desc,
                                isError = true,
                                tag = "FetchNextPage"
                            )
                        } else {
                            val items = timeEntryListResponseResource?.data?.responseObject?.content
                            // This count is read before new items are added, so the insertion
                            // starts right after the rows that were already there.
                            val old = adapter.itemCount
                            items?.let { timeEntries.addAll(it) }
                            // Only this page's items are checked, not the total list, so a short
                            // last page is what ends loading more.
                            updateLoadMoreState(items)
                            if (items != null && items.isNotEmpty()) {
                                adapter.notifyItemRangeInserted(old, items.size)
                            } else {
                                // When the page is empty or missing, the adapter is told about a
                                // removal at the old item count instead of an insertion.
                                adapter.notifyItemRemoved(old)
                            }
                        }
                    }
                    false -> {
                        currentPage--
                        retryFromSwipe = false
                        snackbar = showApiExceptionOnSnackBar(
                            mainView,
                            getString(R.string.unable_to_load_data),
                            tag = "FetchNextPage"
                        )
                    }
                }
            }
    }

    /**
     * Hides the list and both empty and error views behind the shimmer, then loads page 0 as a
     * first load, so errors use the error layout.
     */
    fun reloadList() {
        shimmerView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyStateViewBg.visibility = View.GONE
        emptyStateView.visibility = View.GONE
        fetchTimeEntries(0, false)
    }

    override fun onRetryWithName(tag: String?) {
        shimmerView.visibility = View.VISIBLE
        // Retries from the error layout always reload page 0 as a non-refresh load and keep the
        // tag.
        fetchTimeEntries(0, retryTag = tag)
    }

    override fun onSnackRetryWithName(tag: String?) {
        when (tag) {
            "FetchNextPage" -> {
                // Does nothing when no snackbar was ever created.
                if (snackbar != null) {
                    logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                    // Pre-increments so the page rolled back after the failure is the one
                    // requested again.
                    loadNextPage(++currentPage)
                }
            }
            "fetchList" -> {
                if (snackbar != null) {
                    // A failure that came from a swipe refresh is retried as a refresh, with the
                    // spinner shown again.
                    if (retryFromSwipe) {
                        logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                        layoutSwipe.isRefreshing = true
                        fetchTimeEntries(0, retryFromSwipe, tag)
                    } else {
                        fetchTimeEntries(0, retryTag = tag)
                    }
                }
            }
        }
    }

    /**
     * Updates the loading state based on the number of items in the result list.
     *
     * @param result The result list from the API.
     */
    private fun updateLoadMoreState(result: List<TimeEntryListResponseObject?>?) {
        adapter.setLoading(false)
        // Any page with fewer than 10 entries, null ones included, leads to setLoading(true). For
        // example, 7 items ends with true and 10 ends with false. A null list counts as 0.
        if ((result?.size ?: 0) < 10) {
            adapter.setLoading(true)
        }
    }

    private fun setupAdapter() {
        // The first successful load hands timeEntries and the tab name to the adapter and attaches
        // it. Later loads only notify it, because the list object it received is refilled in
        // place.
        if (recyclerView.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setEntries(timeEntries, tabType.name)
            recyclerView.adapter = adapter
        }
    }
}
