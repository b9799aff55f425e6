/*
 * Shows one teammate's leave for a single month in a dialog, as rows grouped by leave category,
 * and lets the user step between months, pull to refresh and load further pages. onCreate reads
 * the arguments and builds the view model, and onViewCreated wires up the toolbar, list, month
 * buttons and refresh before the first fetchList call. fetchList loads page 0 and rebuilds
 * leaveCategories from scratch, while fetchNextPage appends rows to the same list. Both use the
 * shared pageNo and filteredDate. showList hands leaveCategories to the adapter once and after
 * that only notifies it of changes.
 */
package com.elvavel.app.features.leave.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.leave.model.LeaveTimelineUserModel
import com.elvavel.app.features.leave.model.LeaveUserModelPaginated
import com.elvavel.app.features.leave.model.UserLeaveCategoryAndList
import com.elvavel.app.leave.adapter.LeaveTimelineAdapter
import com.elvavel.app.features.leave.viewmodel.TeamLeaveListViewModel
import com.elvavel.app.preference.PreferenceStore
import java.util.Calendar
import javax.inject.Inject

class MyTeammateLeaveFragment : BaseDialogFragment(TAG) {
    @Inject
    lateinit var leaveTimelineAdapter: LeaveTimelineAdapter

    private lateinit var activityListRecyclerView: EmptyRecyclerView

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * The teammate whose leave is shown. It is sent to the view model as a one-element list, while
     * the requesting user's own id comes from preferences.
     */
    private var userId: Long = 0

    /**
     * Epoch millis inside the month being viewed. The month buttons shift it, and every fetch
     * formats it as the request date.
     */
    private var filteredDate: Long = 0

    /**
     * When true, a failed fetchList shows a snackbar. When false, it shows the full-screen error
     * layout instead.
     */
    private var retryEnabled: Boolean = false
    private var snackbar: Snackbar? = null

    private lateinit var viewModel: TeamLeaveListViewModel
    private var selectedLeaveTimelineUser: LeaveTimelineUserModel? = null
    private var user: UserWithId? = null
    /**
     * The last page requested. The first load uses 0, loading more raises it before the request,
     * and a failed next-page request lowers it again.
     */
    private var pageNo: Int = 0
    /**
     * The rows the adapter displays. buildLeaveCategories clears and refills this list, so callers
     * that need the old contents copy them first.
     */
    private var leaveCategories: MutableList<UserLeaveCategoryAndList?> = mutableListOf()

    companion object {
        private val TAG = MyTeammateLeaveFragment::class.java.simpleName

        // Builds the fragment with arguments under the same keys that onCreate reads. The user is
        // stored only when it is non-null.
        fun newInstance(
            userId: Long,
            filteredDate: Long,
            userWithId: UserWithId?,
        ): MyTeammateLeaveFragment {
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            bundle.putLong("FILTERED_DATE", filteredDate)
            userWithId?.let {
                bundle.putParcelable("content", userWithId)
            }

            val fragment = MyTeammateLeaveFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Acts only after a snackbar has been shown. Page 0 reloads the whole month. Any other page
     * asks again for the page after pageNo, which matches the page that failed because failures
     * undo their increment: if page 2 fails, pageNo drops to 1 and retry requests 2 again.
     */
    override fun onRetry() {
        snackbar?.let {
            UiExtensions.logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
            if (pageNo == 0) {
                fetchList()
            } else {
                pageNo += 1
                fetchNextPage(pageNo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key or missing arguments both give 0.
        userId = arguments?.getLong("userId") ?: 0
        filteredDate = arguments?.getLong("FILTERED_DATE") ?: 0
        // Stays null when newInstance got no user, and setupToolbar then falls back to a fixed
        // title.
        user = arguments?.getParcelable("content")
        // Runs here so viewModel already exists when onViewCreated calls fetchList.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The super result is ignored and this layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_teammate_leave, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only when the dialog first opens.
        logEvent("opened_team_mate_leaves", null)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Each setup step looks views up through requireView, so they must run here, after the
        // view exists and before fetchList fills the list.
        setupToolbar()
        setupRecyclerView()
        setupFilterButtons()
        setupRefresh()
        fetchList()
    }

    private fun setupRefresh() {
        // The same SwipeRefreshLayout is looked up once to colour the spinner and again to attach
        // the listener.
        requireView().findViewById<SwipeRefreshLayout>(R.id.teammate_leave_str_list)
            .setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.teammate_leave_str_list)
            .setOnRefreshListener {
                // Hides a previous error so the reload starts from a clean screen. It reloads page
                // 0 for the current filteredDate.
                requireView().findViewById<View>(R.id.teammate_leave_layout_list_exception_view).visibility = View.GONE
                fetchList()
            }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).run {
            // Uses the passed user's name when there is one, and otherwise the generic leave
            // history title.
            user?.name?.let {
                title = it
            } ?: let {
                setTitle(R.string.leave_history)
            }
            setNavigationIcon(R.drawable.ic_close_white)
            setNavigationOnClickListener {
                dismiss()
            }
        }
    }

    private fun setupFilterButtons() {
        requireView().findViewById<ImageView>(R.id.iv_previous_month).run {
            setOnClickListener {
                // Calendar keeps the day in range: a date on 31 March moves to the end of
                // February, and stepping forward from there lands on the 28th or 29th of March,
                // not the 31st.
                filteredDate = Calendar.getInstance().apply { timeInMillis = filteredDate; add(Calendar.MONTH, -1) }.timeInMillis
                fetchList()
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_next_month).run {
            setOnClickListener {
                filteredDate = Calendar.getInstance().apply { timeInMillis = filteredDate; add(Calendar.MONTH, 1) }.timeInMillis
                fetchList()
            }
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model lives as long as the dialog does.
        viewModel = ViewModelProvider(this, viewModelFactory)[TeamLeaveListViewModel::class.java]
    }

    private fun setupRecyclerView() {
        activityListRecyclerView = requireView().findViewById(R.id.teammate_leave_rv_list)

        val linearLayoutManager = LinearLayoutManager(hostActivity)

        // EmptyRecyclerView shows the empty-state view when the list has no rows. setupEmptyView
        // fills that view's image and text first.
        activityListRecyclerView.run {
            layoutManager = linearLayoutManager
            setupEmptyView()
            setEmptyStateToRecyclerView(requireView().findViewById<View>(R.id.teammate_leave_layout_list_empty_view))
            addItemDecoration(DividerItemDecoration(hostActivity, linearLayoutManager.orientation))
        }
        // No adapter is attached here. showList attaches it after the first successful load, and
        // onLoadMore only matters from then on.
        leaveTimelineAdapter.run {
            onLoadMore = {
                pageNo += 1
                fetchNextPage(pageNo)
            }
        }
    }

    /**
     * Loads page 0 of size 10 for the month of filteredDate in "MONTHLY" mode. Any open snackbar,
     * loader and error view are cleared first.
     */
    private fun fetchList() {
        snackbar?.let {
            UiExtensions.dismissSnackbar(it)
        }
        clearLoader()
        requireView().findViewById<View>(R.id.teammate_leave_layout_list_exception_view).visibility = View.GONE
        val date = getHelper().formatDayMonthYear(filteredDate)
        // The observer ends whichever loading indicator is active: the custom loader, the swipe
        // spinner, or the row loader.
        viewModel.getTeamLeaveList(customPreference.getLong("userId"), 0, 10, date, "MONTHLY", listOf(userId))
            .observe(this) { value ->
                dismissLoader()
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.teammate_leave_str_list)
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                requireView().findViewById<View>(R.id.teammate_leave_rv_custom_loader).visibility = View.GONE
                if (value != null && !value.isError) {
                    when (value.data?.status?.code) {
                        // success status code
                        1000 -> {
                            // Clearing these before reading the response means a success with no
                            // content still shows an empty list instead of the previous month.
                            selectedLeaveTimelineUser = null
                            leaveCategories.clear()

                            value.data?.teamTimelineUserModel?.let {
                                setDateRange(it.leaveStartDate, it.leaveEndDate)
                                it.leaveTimelineUserModels?.content?.let { userModels ->
                                    if (userModels.isNotEmpty()) {
                                        // Only the first user in the page is turned into rows,
                                        // because the request names a single teammate.
                                        selectedLeaveTimelineUser = userModels.first()
                                        buildLeaveCategories(selectedLeaveTimelineUser)

                                        // pageNo and the end-of-list flag are reset only when
                                        // content arrived. With empty content they keep their
                                        // previous values.
                                        pageNo = 0
                                        updateEndReached(it.leaveTimelineUserModels)
                                    }
                                }
                            }

                            // Runs for every successful response, including an empty one, so the
                            // empty view or the new rows replace the old month.
                            showList()
                        }
                        else -> {
                            if (retryEnabled) {
                                retryEnabled = true
                                snackbar = showSnackbar(
                                    requireView().findViewById<SwipeRefreshLayout>(R.id.teammate_leave_str_list),
                                    value.data?.status?.desc
                                        ?: getString(R.string.something_went_wrong),
                                    isServerError = true,
                                    tag = "fetchList"
                                )
                            } else {
                                showErrorLayout(
                                    requireView().findViewById<View>(R.id.teammate_leave_layout_list_exception_view),
                                    value.data?.status?.desc,
                                    isServerError = true
                                )
                            }
                        }
                    }
                } else {
                    if (retryEnabled) {
                        retryEnabled = true
                        snackbar = showSnackbar(
                            requireView().findViewById<SwipeRefreshLayout>(R.id.teammate_leave_str_list),
                            tag = "fetchList"
                        )
                    } else {
                        showErrorLayout(
                            requireView().findViewById<View>(R.id.teammate_leave_layout_list_exception_view),
                            isServerError = true
                        )
                    }
                }
            }
    }

    /**
     * Requests one more page of size 10 for the same month and teammate. The adapter's loading
     * flag is set for the request and cleared when the response arrives.
     */
    private fun fetchNextPage(pageNo: Int) {
        leaveTimelineAdapter.loading = true
        UiExtensions.logError(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        val date = getHelper().formatDayMonthYear(filteredDate)

        viewModel.getTeamLeaveList(customPreference.getLong("userId"), pageNo, 10, date, "MONTHLY", listOf(userId))
            .observe(this) { response ->
                leaveTimelineAdapter.loading = false
                UiExtensions.logError(TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${response?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState)

                if (response != null && !response.isError) {
                    when (response.data?.status?.code) {
                        1000 -> {
                            response.data?.teamTimelineUserModel?.let { data ->
                                val dataList = data.leaveTimelineUserModels

                                val content = dataList?.content
                                val previousSize = leaveTimelineAdapter.itemCount
                                // This runs before the rows change, so the adapter knows whether
                                // to offer another load.
                                updateEndReached(dataList)

                                // nothing new arrived: drop the loading row at the end
                                if (content.isNullOrEmpty()) {
                                    leaveTimelineAdapter.notifyItemRemoved(previousSize)
                                } else {
                                    // The current rows are copied because buildLeaveCategories
                                    // clears leaveCategories for each model. Each model's rows are
                                    // gathered into added, and then the list is rebuilt as kept
                                    // followed by added. Example: with 3 kept rows and 2 users
                                    // giving 2 categories each, 4 rows are added and the insert is
                                    // notified at 3 for a count of 4.
                                    val kept = leaveCategories.toList()
                                    val added = mutableListOf<UserLeaveCategoryAndList?>()
                                    content.forEach { model ->
                                        buildLeaveCategories(model)
                                        added.addAll(leaveCategories)
                                    }
                                    leaveCategories.clear()
                                    leaveCategories.addAll(kept)
                                    leaveCategories.addAll(added)
                                    leaveTimelineAdapter.notifyItemRangeInserted(
                                        kept.size,
                                        added.size
                                    )
                                }
                            }
                        }
                        else -> {
                            // Undoes the increment from onLoadMore or onRetry, so the next attempt
                            // asks for the same page.
                            this.pageNo -= 1
                            val msg = response.data?.status?.desc
                            snackbar = showSnackbar(
                                requireView().findViewById<SwipeRefreshLayout>(R.id.teammate_leave_str_list),
                                msg,
                                isServerError = true
                            )
                        }
                    }
                } else {
                    // Same undo as above, for a missing or error response.
                    this.pageNo -= 1
                    snackbar = showSnackbar(
                        requireView().findViewById<SwipeRefreshLayout>(R.id.teammate_leave_str_list),
                        response.data?.status?.desc
                    )
                }
            }
    }

    /**
     * Makes one row per key in leaveCountMap, in the map's iteration order. Each row holds the
     * leave details whose leave model id matches that key. The category name comes from the first
     * match, or is empty when nothing matches. A null user or a null map leaves the list empty.
     */
    private fun buildLeaveCategories(selectedLeaveTimelineUser: LeaveTimelineUserModel?) {
        leaveCategories.clear()
        selectedLeaveTimelineUser?.let {
            it.leaveCountMap?.run {
                for (countEntry in this.entries) {
                    val pairList =
                        it.leaveDetailList?.filter { leaveDetail -> leaveDetail.leaveModel?.id == countEntry.key }
                    val leaveCategory = if (pairList?.isNotEmpty() == true) pairList[0].leaveModel?.leaveCategory else ""
                    leaveCategories.add(
                        UserLeaveCategoryAndList(
                            leaveCategory,
                            pairList
                        )
                    )
                }
            }
        }
    }

    /**
     * A null start or end is shown as an empty string inside the period format, not as a date.
     */
    private fun setDateRange(start: Long?, end: Long?) {
        var leaveStartDate = ""
        var leaveEndDate = ""
        start?.let {
            leaveStartDate = getHelper().formatDefaultDate(it)
        }
        end?.let {
            leaveEndDate = getHelper().formatDefaultDate(end)
        }
        requireView().findViewById<TextView>(R.id.tv_team_leave_date_range).text =
            String.format(
                getString(R.string.team_leave_period_value_format),
                leaveStartDate,
                leaveEndDate
            )
    }

    /**
     * The first call attaches the adapter with leaveCategories as its items. Later calls only
     * refresh it after fetchList has rebuilt that list.
     */
    private fun showList() {
        if (activityListRecyclerView.adapter != null) {
            leaveTimelineAdapter.notifyDataSetChanged()
        } else {
            leaveTimelineAdapter.items = leaveCategories
            activityListRecyclerView.adapter = leaveTimelineAdapter
        }
    }

    private fun setupEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_iv).run {
            setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.vector_table_empty))
        }

        requireView().findViewById<TextView>(R.id.empty_tv).run {
            text = hostContext.resources?.getString(R.string.leave_empty_list_text)
        }
    }

    /**
     * Resets the flag on every call, so a null page or a null last value counts as more pages
     * remaining. Only an explicit true stops further loading.
     */
    fun updateEndReached(dataList: LeaveUserModelPaginated?) {
        leaveTimelineAdapter.endReached = false
        dataList?.last?.let {
            if (it) {
                leaveTimelineAdapter.endReached = true
            }
        }
    }
}
