/*
 * Shows one tab of time entries, either entries awaiting submission or approved ones, as a paged
 * list backed by the injected view model. The tab type and date range come from fragment arguments
 * in onCreate. Once the view exists, the list widgets are wired and fetchList loads page 0, which
 * refills timeEntryList and attaches the adapter. Later pages come through the adapter's empty
 * action into loadPage, which appends to the same list and tracks pageNo. Failures show either a
 * full error view or a snackbar, whose retry name routes back through onRetryWithName or
 * onSnackRetryWithName to the matching request.
 */
package com.elvavel.app.features.timesheets.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.approval.status.ApprovalStatus
import com.elvavel.app.approval.status.SubmissionStatus
import com.elvavel.app.approval.status.ApprovalAction as TimeSheetListTabType
import com.elvavel.app.features.timesheets.model.SubmitTimeEntryRequestBody
import com.elvavel.app.features.timesheets.model.TimeEntryListResponseObject
import com.elvavel.app.features.timesheets.view.activity.ApprovedTimeSheetListActivity
import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2
import com.elvavel.app.di.factories2.TimeEntrySubmitViewModel as TimeEntryListViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.Calendar
import javax.inject.Inject

/**
 * Built through newInstance so the argument keys match those read in loadArguments. The host can
 * change the date range with reloadWithDates and hear about successful creates or submits through
 * setNoArgumentEventListener.
 */
class TimeEntryListFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var timeEntryListViewModel: TimeEntryListViewModel

    /**
     * Index of the last page requested by loadPage. It is reset to 0 after every successful
     * first-page load and decremented when a page request fails, so a retry asks for the same page
     * again.
     */
    private var pageNo = 0
    private var snackbar: Snackbar? = null
    /**
     * Remembers whether the last failed first-page load came from swipe-to-refresh, so the
     * snackbar retry can turn the refresh spinner back on; loadPage failures clear it.
     */
    private var isSwipeRefresh = false
    /**
     * Invoked after a time entry is created or submitted successfully; stays null until the host
     * calls setNoArgumentEventListener.
     */
    private var noArgumentEventListener: (() -> Unit)? = null
    private var initialPage = 0

    /**
     * List requests send both dates as empty strings when they are null, while the submit body
     * receives them unchanged.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    @Inject
    lateinit var adapter: TimeEntryListAdapter2

    /**
     * Keeps this default when the arguments carry no tab type.
     */
    private var tabType: TimeSheetListTabType = TimeSheetListTabType.SUBMIT_FOR_APPROVAL

    /**
     * Single list holding every loaded page: fetchList clears and refills it, and loadPage appends
     * to it.
     */
    private var timeEntryList: MutableList<TimeEntryListResponseObject> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before anything that depends on tabType or the dates. initViewModel
        // needs viewModelFactory injected by this point, since reading an uninitialized lateinit
        // property throws.
        loadArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_time_entry_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeToRefresh()
        setupClickListeners()

        // The loader stays visible until the first response reaches fetchList's observer, which
        // hides it.
        requireView().findViewById<View>(R.id.rv_custom_loader_timeentry_list).visibility = View.VISIBLE
        fetchList(initialPage)
    }

    private fun loadArguments() {
        arguments?.let {
            // The cast throws ClassCastException if the stored value is of another type.
            it.getSerializable("TIME_ENTRYLIST_TAB_TYPE")?.let { type -> tabType = type as TimeSheetListTabType }
            startDate = it.getString("TIME_ENTRYLIST_START_DATE")
            endDate = it.getString("TIME_ENTRYLIST_END_DATE")
        }
    }

    /**
     * Maps the tab to the status name sent with list requests; for example, the APPROVED tab sends
     * SubmissionStatus.APPROVED.name.
     */
    private fun getApiStatus(): String = when (tabType) {
        TimeSheetListTabType.SUBMIT_FOR_APPROVAL -> SubmissionStatus.SUBMISSION_PENDING.name
        TimeSheetListTabType.APPROVED -> SubmissionStatus.APPROVED.name
    }

    private fun setupRecyclerView() {
        requireView().findViewById<EmptyRecyclerView>(R.id.timeentry_list).layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)

        // The empty view's text and image are chosen before that view is attached as the list's
        // empty state.
        setupEmptyView()

        requireView().findViewById<EmptyRecyclerView>(R.id.timeentry_list).setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view_timeentry_list))
        requireView().findViewById<EmptyRecyclerView>(R.id.timeentry_list).addItemDecoration(SpacingItemDecoration(helper.dpToPx(baseActivity, 8f).toInt()))

        // Loads the next page when the adapter asks for more items
        adapter.setEmptyAction {
            // pageNo is incremented before the request, and loadPage undoes this on failure.
            pageNo++
            loadPage(pageNo = pageNo)
        }
    }

    private fun setupAdapter() {
        // Runs after every successful first-page load, so the adapter is attached only once data
        // has arrived.
        adapter.setEntries(timeEntryList, tabType.name)
        requireView().findViewById<EmptyRecyclerView>(R.id.timeentry_list).adapter = adapter
    }

    /**
     * Resets loading first so a full page keeps it false. For example, 10 entries leave it false,
     * while 4 entries, an empty page or null (counted as 0) set it true. The threshold matches the
     * page size of 10 passed in both fetch calls.
     */
    private fun updateLoadMoreState(list: List<TimeEntryListResponseObject>?) {
        adapter.setLoading(false)
        // A page shorter than the page size means there is nothing more to load
        if ((list?.size ?: 0) < 10) adapter.setLoading(true)
    }

    private fun setupEmptyView() {
        when (tabType) {
            TimeSheetListTabType.SUBMIT_FOR_APPROVAL -> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.timeentry_submit_approval_empty)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.ic_timeentry))
            }
            TimeSheetListTabType.APPROVED -> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.timeentry_submit_approved_empty)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.ic_approved_timesheet))
            }
        }
    }

    /**
     * In the submit tab the create button always shows, but the submit button shows only when at
     * least one entry is loaded. The approved tab hides the whole create container.
     */
    private fun updateCreateEntryViews() {
        when (tabType) {
            TimeSheetListTabType.SUBMIT_FOR_APPROVAL -> {
                if (timeEntryList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.container_create_new).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.tv_create_new_entry).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_submit_time_entry).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.container_create_new).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.tv_create_new_entry).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_submit_time_entry).visibility = View.VISIBLE
                }
            }
            TimeSheetListTabType.APPROVED -> requireView().findViewById<LinearLayout>(R.id.container_create_new).visibility = View.GONE
        }
    }

    private fun setupSwipeToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.timeentry_list_swipe_refresh).apply {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener {
                // Hides any full-screen error from an earlier failure before refreshing, since
                // failures during a swipe are reported by snackbar instead.
                requireView().findViewById<View>(R.id.layout_list_exception_view_timeentry_list).visibility = View.GONE
                fetchList(0, isSwipe = true)
            }
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_submit_time_entry).setOnClickListener { submitTimeEntry() }
        requireView().findViewById<LinearLayout>(R.id.tv_create_new_entry).setOnClickListener {
            // When the dialog saves, its callback shows a success snackbar on this fragment's root
            // view and notifies the host through noArgumentEventListener.
            val fragment = CreateTimeEntryFragment().apply {
                setOnSaveCallback {
                    this@TimeEntryListFragment.getSnackBar(this@TimeEntryListFragment.requireView().findViewById(R.id.timeentry_list_root_view), this@TimeEntryListFragment.getString(R.string.timeentry_created_successfully), 1, Color.WHITE).show()
                    noArgumentEventListener?.invoke()
                }
            }
            showDialogFragment(fragment, childFragmentManager, "CreateTimeEntryFragment")
        }

        // The view-all link appears only for the approved tab, and only when a non-blank start
        // date was supplied.
        if (tabType == TimeSheetListTabType.APPROVED && !startDate.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.timesheet_view_all).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.list_divider).visibility = View.VISIBLE

            // The start date, parsed as yyyy-MM-dd, becomes the CURRENT_DATE extra in
            // milliseconds, and an unparseable date falls back to the current time. The value is
            // computed once, when the listeners are set up.
            var currentDate = System.currentTimeMillis()
            startDate?.let { startDateText ->
                val parsedDate = helper.parseDate(startDateText, "yyyy-MM-dd")
                if (parsedDate != null) {
                    val cal = Calendar.getInstance()
                    cal.time = parsedDate
                    currentDate = cal.timeInMillis
                } else {
                    currentDate = System.currentTimeMillis()
                }
            }
            requireView().findViewById<TextView>(R.id.timesheet_view_all).setSafeOnClickListener {
                val intent = Intent(baseActivity, ApprovedTimeSheetListActivity::class.java).apply {
                    putExtra("CURRENT_DATE", currentDate)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Submits the current date range with APPROVAL_PENDING status. An error response, or any
     * status code other than 1000, shows a snackbar whose retry calls this method again.
     */
    private fun submitTimeEntry() {
        // Dismisses any earlier snackbar so that only the result of this submission is shown.
        if (snackbar?.isShown == true) snackbar?.dismiss()
        showProgressBar()

        val appController = AppController.instance
        val customerId = appController.customerId
        val userId = customPreference.getLong("userId")
        val body = SubmitTimeEntryRequestBody(startDate, endDate)

        timeEntryListViewModel.submitTimeEntry(customerId, userId, ApprovalStatus.APPROVAL_PENDING.name, body).observe(this, Observer { response ->
                hideProgressBar()
                if (response != null && !response.isError) {
                    if (response.data?.status?.code != 1000) {
                        snackbar = showApiExceptionOnSnackBar(
                            parentView = requireView().findViewById(R.id.timeentry_list_root_view),
                            message = response.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isApiError = true,
                            retryName = "ACTION_CREATE_TIME_ENTRY"
                        )
                    } else {
                        getSnackBar(requireView().findViewById(R.id.timeentry_list_root_view), getString(R.string.timeentry_submitted_successfully), 1, Color.WHITE).show()
                        noArgumentEventListener?.invoke()
                    }
                } else {
                    snackbar = showApiExceptionOnSnackBar(
                        parentView = requireView().findViewById(R.id.timeentry_list_root_view),
                        duration = Snackbar.LENGTH_LONG,
                        retryName = "ACTION_CREATE_TIME_ENTRY"
                    )
                }
            })
    }

    /**
     * Loads page 0 and replaces the list. isSwipe decides how failures appear: a snackbar for
     * swipe refreshes, otherwise the full error view. cta is carried as the retry name so either
     * retry path can repeat this call.
     */
    private fun fetchList(
        pageNo: Int,
        isSwipe: Boolean = false,
        cta: String? = "fetchList"
    ) {
        // setAllLoaded(true) holds while the request is in flight and is cleared as soon as any
        // response arrives.
        adapter.setAllLoaded(true)

        if (snackbar != null) dismissSnackbar(snackbar!!)

        requireView().findViewById<View>(R.id.layout_list_exception_view_timeentry_list).visibility = View.GONE

        if (isSwipe) logError(TAG, "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState) else logError(TAG, "pageNo : $pageNo", "GetInitialData", lifecycle.currentState)

        val customerId = AppController.instance.customerId
        val userId = customPreference.getLong("userId")
        val status = getApiStatus()
        val startDt = startDate ?: ""
        val endDt = endDate ?: ""

        timeEntryListViewModel.fetchTimeEntryList(customerId, userId, startDt, endDt, status, pageNo, 10).observe(this, Observer { response ->
            requireView().findViewById<View>(R.id.rv_custom_loader_timeentry_list).visibility = View.GONE
            // Stops the swipe spinner whether the refresh succeeded or failed.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.timeentry_list_swipe_refresh).isRefreshing) requireView().findViewById<SwipeRefreshLayout>(R.id.timeentry_list_swipe_refresh).isRefreshing = false
            adapter.setAllLoaded(false)

            if (response != null && !response.isError) {
                if (response.data?.status?.code != 1000) {
                    if (isSwipe) {
                        // Lets the snackbar retry restore the refresh spinner.
                        isSwipeRefresh = true
                        snackbar = showApiExceptionOnSnackBar(
                            parentView = requireView().findViewById(R.id.timeentry_list_root_view),
                            message = response.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isApiError = true,
                            retryName = cta
                        )
                    } else {
                        showErrorView(requireView().findViewById(R.id.layout_list_exception_view_timeentry_list), message = response.data?.status?.desc, isServerError = true, tag = cta)
                    }
                } else {
                    // A successful first page replaces every earlier entry and resets paging, so
                    // the next load-more asks for page 1.
                    timeEntryList.clear()
                    (response.data?.responseObject?.content)?.let {
                        timeEntryList.addAll(it)
                    }
                    this@TimeEntryListFragment.pageNo = 0
                    // After the clear the list holds only this page, so its size is the one
                    // compared with the page size.
                    updateLoadMoreState(timeEntryList)

                    setupAdapter()
                    updateCreateEntryViews()
                }
            } else {
                if (isSwipe) {
                    isSwipeRefresh = true
                    snackbar = showApiExceptionOnSnackBar(
                        parentView = requireView().findViewById(R.id.timeentry_list_root_view),
                        retryName = cta
                    )
                } else {
                    showErrorView(requireView().findViewById(R.id.layout_list_exception_view_timeentry_list), tag = cta)
                }
            }
        })
    }

    /**
     * Fetches one more page of 10 and appends it. On an error response or a status other than
     * 1000, pageNo is decremented: a failure on page 3 returns it to 2, and the FetchNextPage
     * retry increments it back to 3.
     */
    private fun loadPage(pageNo: Int) {
        if (snackbar?.isShown == true) snackbar?.dismiss()
        adapter.setAllLoaded(true)

        val customerId = AppController.instance.customerId
        val userId = customPreference.getLong("userId")
        val status = getApiStatus()
        val startDt = startDate ?: ""
        val endDt = endDate ?: ""

        timeEntryListViewModel.fetchTimeEntryList(customerId, userId, startDt, endDt, status, pageNo, 10).observe(this, Observer { response ->
            adapter.setAllLoaded(false)

            if (response != null && !response.isError) {
                if (response.data?.status?.code != 1000) {
                    this@TimeEntryListFragment.pageNo--
                    isSwipeRefresh = false
                    snackbar = showApiExceptionOnSnackBar(
                        parentView = requireView().findViewById(R.id.timeentry_list_root_view),
                        message = response.data?.status?.desc,
                        isApiError = true,
                        retryName = "FetchNextPage"
                    )
                } else {
                    val list = response.data?.responseObject?.content
                    // The insert position is the adapter's item count taken before new entries are
                    // added. For example, with 10 items and a page of 4,
                    // notifyItemRangeInserted(10, 4) is sent; an empty page only refreshes the
                    // item at that position.
                    val previousPositionStart = adapter.itemCount
                    if (list != null) timeEntryList.addAll(list)
                    updateLoadMoreState(list)

                    if (!list.isNullOrEmpty()) {
                        adapter.notifyItemRangeInserted(previousPositionStart, list.size)
                    } else {
                        adapter.notifyItemChanged(previousPositionStart)
                    }
                }
            } else {
                this@TimeEntryListFragment.pageNo--
                isSwipeRefresh = false
                snackbar = showApiExceptionOnSnackBar(
                    parentView = requireView().findViewById(R.id.timeentry_list_root_view),
                    message = getString(R.string.unable_to_load_data),
                    retryName = "FetchNextPage"
                )
            }
        })
    }

    /**
     * A retry from the full error view always restarts at page 0 with the loader shown, and keeps
     * the retry name for any further failure.
     */
    override fun onRetryWithName(name: String?) {
        requireView().findViewById<View>(R.id.rv_custom_loader_timeentry_list).visibility = View.VISIBLE
        fetchList(0, cta = name)
    }

    /**
     * Routes snackbar retries by the retryName given when the snackbar was shown. The two list
     * retries run only while a snackbar is still held.
     */
    override fun onSnackRetryWithName(name: String?) {
        when (name) {
            "fetchList" -> {
                if (snackbar != null) {
                    if (isSwipeRefresh) {
                        logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                        // Turns the spinner back on, because the failed swipe had already stopped
                        // it.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.timeentry_list_swipe_refresh).isRefreshing = true
                        fetchList(0, isSwipe = isSwipeRefresh, cta = name)
                    } else {
                        fetchList(0, cta = name)
                    }
                }
            }

            "FetchNextPage" -> {
                if (snackbar != null) {
                    logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                    // Re-increments the page number that the failed loadPage decremented.
                    pageNo++
                    loadPage(pageNo = pageNo)
                }
            }

            "ACTION_CREATE_TIME_ENTRY" -> submitTimeEntry()
        }
    }

    private fun initViewModel() {
        timeEntryListViewModel = ViewModelProvider(this, viewModelFactory).get(TimeEntryListViewModel::class.java)
    }

    /**
     * Replaces the date range and reloads from page 0. It hides the list, empty and error views so
     * that only the loader shows until the response arrives.
     */
    fun reloadWithDates(startDt: String?, endDt: String?) {
        this.startDate = startDt
        this.endDate = endDt
        requireView().findViewById<View>(R.id.rv_custom_loader_timeentry_list).visibility = View.VISIBLE
        requireView().findViewById<EmptyRecyclerView>(R.id.timeentry_list).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view_timeentry_list).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_exception_view_timeentry_list).visibility = View.GONE
        fetchList(0, false)
    }

    fun setNoArgumentEventListener(listener: () -> Unit) {
        noArgumentEventListener = listener
    }

    companion object {
        private val TAG = TimeEntryListFragment::class.java.simpleName

        /**
         * These argument keys must match the ones read in loadArguments.
         */
        fun newInstance(tabType: TimeSheetListTabType, startDate: String, endDate: String): TimeEntryListFragment {
            return TimeEntryListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("TIME_ENTRYLIST_TAB_TYPE", tabType)
                    putString("TIME_ENTRYLIST_START_DATE", startDate)
                    putString("TIME_ENTRYLIST_END_DATE", endDate)
                }
            }
        }
    }
}
