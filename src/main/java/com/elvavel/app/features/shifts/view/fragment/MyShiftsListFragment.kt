/*
 * Shows one user's shifts for a single calendar month, with previous/next month buttons,
 * pull-to-refresh and retry. onCreate reads the arguments and builds the view model; onViewCreated
 * then wires the list and the date buttons and starts the first fetch. Each fetch sends the UTC
 * month bounds of timelineMillis and stops observing the previous LiveData before observing the
 * new one. Its observer hides the loaders and then either reports the failure or refills the
 * shiftRecords list that the adapter renders.
 */
package com.elvavel.app.features.shifts.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.shifts.model.UserShiftRecord
import com.elvavel.app.features.shifts.model.UserShiftRequestBody
import com.elvavel.app.features.shifts.model.UserShiftsResponse
import com.elvavel.app.features.shifts.adapter.MyShiftsAdapter
import com.elvavel.app.shifts.viewmodel.UserShiftsViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

class MyShiftsListFragment : BaseFragment(TAG) {

    companion object {

        private val TAG = MyShiftsListFragment::class.java.simpleName

        /**
         * The two argument keys must match the ones readArguments reads back.
         */
        fun newInstance(userId: Long, timelineMillis: Long): MyShiftsListFragment {
            val args = Bundle()
            val fragment = MyShiftsListFragment()
            args.putLong("SHIFT_USERID", userId)
            args.putLong("SHIFT_USER_TIMELINE", timelineMillis)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var userShiftViewModel: UserShiftsViewModel

    /**
     * The last error snackbar. It is dismissed at the start of every fetch, and
     * onSnackRetryWithName retries only while it is non-null.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set to true when a refresh fetch fails, so that a snackbar retry runs again as a refresh
     * with spinner and snackbar error handling.
     */
    private var retryEnabled: Boolean = false
    private var pageNo: Int = 0
    /**
     * The LiveData currently observed. It is kept so the next fetch can remove its observer;
     * otherwise results of earlier requests would still update the screen.
     */
    private var shiftsLiveData: LiveData<*>? = null

    @Inject
    lateinit var adapter: MyShiftsAdapter
    private var userId: Long = 0
    /**
     * The same list instance is handed to the adapter in bindAdapter and is cleared and refilled
     * on each successful response.
     */
    private var shiftRecords: MutableList<UserShiftRecord> = mutableListOf()
    /**
     * The month on display. updateDateHeader overwrites it with the start of its month.
     */
    private var timelineMillis = System.currentTimeMillis()

    /**
     * Called after each successful load, so pull-to-refresh works only once data has arrived.
     * Calling it again replaces the single refresh listener.
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.user_shift_list_swipe_refresh).let {
            it.setColorSchemeResources(R.color.colorAccent)
            it.setOnRefreshListener {
                requireView().findViewById<View>(R.id.layout_list_exception_view_user_shift_list).visibility = View.GONE
                requireView().findViewById<View>(R.id.layout_list_empty_view_user_shift_list).visibility = View.GONE
                // Passing true makes a failure show a snackbar over the existing list instead of
                // the full exception view.
                fetchList(true)
            }
        }
    }

    private fun setupDateButtons() {
        updateDateHeader()

        requireView().findViewById<ImageButton>(R.id.shift_date_previous).setOnClickListener {
            // UTC matches the helper's month bounds. The lenient Calendar rolls month 0 minus one
            // to December of the previous year, for example January 2024 to December 2023.
            val selectedDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            selectedDate.timeInMillis = timelineMillis
            selectedDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH) - 1)
            timelineMillis = selectedDate.timeInMillis
            // reloadList truncates to the new month and redraws the header before fetching.
            reloadList()
        }

        requireView().findViewById<ImageButton>(R.id.shift_date_next).setOnClickListener {
            val selectedDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            selectedDate.timeInMillis = timelineMillis
            selectedDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH) + 1)
            timelineMillis = selectedDate.timeInMillis
            reloadList()
        }
    }

    private fun setupRecyclerView() {
        val view = requireView().findViewById<RecyclerView>(R.id.user_shift_list)
        view.setLayoutManager(LinearLayoutManager(this.hostActivity, RecyclerView.VERTICAL, false))
        setupEmptyView()
        // Attaches the empty layout to the list as its empty state.
        requireView().findViewById<EmptyRecyclerView>(R.id.user_shift_list)
            .setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view_user_shift_list))
        // Item spacing of 20dp, converted to pixels for the current screen density.
        requireView().findViewById<EmptyRecyclerView>(R.id.user_shift_list).addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    hostActivity,
                    20f
                ).toInt()
            )
        )

        // Item clicks are ignored on this screen
        adapter.setItemClickListener {
        }

    }

    /**
     * Runs on every successful fetch and sets the adapter on the list again after handing it the
     * refilled records.
     */
    private fun bindAdapter() {
        adapter.setRecords(shiftRecords)
        requireView().findViewById<EmptyRecyclerView>(R.id.user_shift_list).setAdapter(adapter)
    }

    /**
     * This changes state as well as display: timelineMillis itself is snapped to the month start
     * before the header is formatted.
     */
    private fun updateDateHeader() {

        // Truncate timestamp - start of month timestamp
        timelineMillis = helper.startOfMonthUtc(timelineMillis)

        requireView().findViewById<TextView>(R.id.shift_date).text =
            helper.formatDate(timelineMillis, "MMMM, yyyy")
    }

    private fun setupEmptyView() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.shifts_empty_users)
        requireView().findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    hostActivity,
                    R.drawable.vector_table_empty
                )
            )
    }

    /**
     * Shows only the loader while the new month loads; the list and both state views are hidden
     * first.
     */
    private fun reloadList() {
        updateDateHeader()
        requireView().findViewById<View>(R.id.rv_custom_loader_user_shift_list).visibility =
            View.VISIBLE
        requireView().findViewById<EmptyRecyclerView>(R.id.user_shift_list).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_exception_view_user_shift_list).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view_user_shift_list).visibility = View.GONE
        fetchList()
    }

    private fun initViewModel() {
        userShiftViewModel = ViewModelProvider(this, viewModelFactory)
            .get(UserShiftsViewModel::class.java)
    }

    /**
     * A missing user id reads as 0, and a missing timeline falls back to the current time. Without
     * any arguments, the field defaults stay.
     */
    private fun readArguments() {
        arguments?.let {
            userId = it.getLong("SHIFT_USERID")
            timelineMillis = it.getLong("SHIFT_USER_TIMELINE", System.currentTimeMillis())
        }
    }

    /**
     * The tag is passed to the error views and comes back through the retry callbacks. "fetchList"
     * is the value onSnackRetryWithName checks for.
     */
    private fun fetchList(isRefresh: Boolean = false, tag: String = "fetchList") {
        // Paired with the onEmptyStateChanged(false) call in the observer once a result arrives.
        adapter.onEmptyStateChanged(true)
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        requireView().findViewById<View>(R.id.layout_list_empty_view_user_shift_list)
            .visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_exception_view_user_shift_list)
            .visibility = View.GONE
        if (isRefresh) {
            UiExtensions.logError(TAG, "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState)
        } else {
            UiExtensions.logError(TAG, "pageNo : $pageNo", "GetInitialData", lifecycle.currentState)
        }

        val customerId = AppController.getInstance().customerId
        // The bounds are sent as millisecond timestamps converted to decimal strings by toString.
        val body = UserShiftRequestBody().apply {
            startDate = helper.startOfMonthUtc(timelineMillis).toString()
            endDate = helper.endOfMonthUtc(timelineMillis).toString()
        }

        // Removes the previous request's observer first, so only the newest month's result reaches
        // the list.
        shiftsLiveData?.removeObservers(this)
        userShiftViewModel.getUserShifts(customerId, userId, body)
            .also { shiftsLiveData = it }
            .observe(this, Observer<Resource<UserShiftsResponse>?> {
                // The loader and refresh spinner are cleared for every outcome before the result
                // is examined.
                requireView().findViewById<View>(R.id.rv_custom_loader_user_shift_list).visibility =
                    View.GONE
                val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.user_shift_list_swipe_refresh)
                if (swipeRefresh.isRefreshing) {
                    swipeRefresh.setRefreshing(false)
                }

                adapter.onEmptyStateChanged(false)

                // A null or error resource is a failed request. Refreshes report it in a snackbar
                // and arm retryEnabled; other fetches show the exception view. The return skips
                // the status check below.
                if (it == null || it.isError) {
                    if (isRefresh) {
                        retryEnabled = true
                        requireView().findViewById<RelativeLayout>(R.id.user_shift_list_root_view)
                            .let {
                                snackbar = showSnackbar(
                                    it,
                                    tag = tag
                                )
                            }
                    } else {
                    showExceptionView(
                        requireView().findViewById<View>(R.id.layout_list_exception_view_user_shift_list),
                        tag = tag
                    )
                    }
                    return@Observer
                }

                // Only status code 1000 counts as success. A missing data or status object
                // compares as null, so it is also treated as a server error, showing the server's
                // description or a generic message.
                if (it.data?.status?.code != 1000) {
                    if (isRefresh) {
                        retryEnabled = true
                        requireView().findViewById<RelativeLayout>(R.id.user_shift_list_root_view)
                            .let { rootView ->
                                snackbar = showSnackbar(
                                    rootView,
                                    it.data?.status?.desc
                                        ?: this@MyShiftsListFragment.getString(R.string.something_went_wrong),
                                    isServerError = true,
                                    tag = tag
                                )
                            }
                    } else {
                    showExceptionView(
                        requireView().findViewById<View>(R.id.layout_list_exception_view_user_shift_list),
                        it.data?.status?.desc,
                        isServerError = true,
                        tag = tag
                    )
                    }
                } else {
                    // The list is cleared before refilling, and null entries are dropped. A null
                    // record list leaves it empty.
                    shiftRecords.clear()
                    it.data?.responseObject?.userShiftRecords?.let { records ->
                        shiftRecords.addAll(records.filterNotNull())
                    }
                    adapter.setLoading(true)
                    setupSwipeRefresh()
                    bindAdapter()
                    // The divider and the month picker are made visible once data has loaded.
                    requireView().findViewById<View>(R.id.divider_user_shifts).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.shift_date_picker)
                        .visibility = View.VISIBLE
                }
            })
    }

    /**
     * Retry from the exception view: it runs a non-refresh fetch, so another failure shows the
     * exception view again. A null tag falls back to "fetchList".
     */
    override fun onRetryWithName(tag: String?) {
        requireView().findViewById<View>(R.id.rv_custom_loader_user_shift_list)
            .visibility = View.VISIBLE
        fetchList(tag = tag ?: "fetchList")
    }

    /**
     * Acts only for the "fetchList" tag while a snackbar exists. When retryEnabled is set, it
     * shows the refresh spinner and refetches as a refresh; otherwise it runs a plain fetch.
     */
    override fun onSnackRetryWithName(tag: String?) {
        if (tag == "fetchList") {
            if (snackbar != null) {
                if (retryEnabled) {
                    UiExtensions.logError(
                        TAG,
                        "SnackBar RetryClick",
                        "SwipeToRefresh",
                        lifecycle.currentState
                    )
                    val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(
                        R.id.user_shift_list_swipe_refresh
                    )
                    swipeContainer.setRefreshing(true)
                    fetchList(retryEnabled, tag = tag)
                } else {
                    fetchList(tag = tag)
                }
            }
        }
    }

    /**
     * The arguments and view model must be ready before onViewCreated calls fetchList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_user_shifts, container, false)
    }

    /**
     * Order matters: setupDateButtons snaps timelineMillis to the month start and draws the header
     * before the first fetch uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupDateButtons()
        requireView().findViewById<View>(R.id.rv_custom_loader_user_shift_list).visibility =
            View.VISIBLE
        fetchList()
    }
}
