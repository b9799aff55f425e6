/*
 * Loads the signed-in user's available leave counts and holidays, then a leave timeline for the
 * selected month grouped by leave category. onCreate sets up views and calls fetchAvailableLeave.
 * On success, that call fills leaveCounts and holidays, builds categoryNames and then calls
 * fetchTimeline, which groups timeline entries into categoryLeaves for the timeline list. The
 * month arrows move selectedMonthMillis and fetch the timeline again. A failed leave load shows an
 * error layout retried with tag "action1". A failed timeline load shows a snackbar retried with
 * tag "action2".
 */
package com.elvavel.app.features.leave.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.features.leave.model.HolidayListModel
import com.elvavel.app.features.leave.model.LeaveCountModel
import com.elvavel.app.features.leave.model.LeaveTimelineUserModel
import com.elvavel.app.features.leave.model.UserLeaveCategoryAndList
import com.elvavel.app.leave.adapter.AvailableLeaveAdapter
import com.elvavel.app.leave.adapter.LeaveTimelineAdapter
import com.elvavel.app.features.leave.view.fragment.ApplyLeaveFragment
import com.elvavel.app.features.leave.viewmodel.LeaveTimelineViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.NonScrollableLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.synthetic.main.activity_my_leave.*
import java.util.Calendar
import javax.inject.Inject

class MyLeaveHomeActivity : BaseActivity(TAG) {
    companion object {
        /**
         * Passed to BaseActivity and used as the tag for debug logs.
         */
        private val TAG = MyLeaveHomeActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set in initViewModel, which onCreate runs before any fetch; a fetch before that would throw
     * on the uninitialised lateinit.
     */
    private lateinit var mleaveViewModel: LeaveTimelineViewModel
    /**
     * Holds the last timeline error snackbar so the next fetch of either kind can dismiss it
     * first.
     */
    private var snackbar: Snackbar? = null

    /**
     * Approver from the last successful available-leave response, handed to ApplyLeaveFragment; it
     * is null until that response arrives.
     */
    private var approver: UserWithId? = null

    private lateinit var mLeaveEmptyRecyclerView: RecyclerView
    private lateinit var mLeaveTimelineRecyclerView: RecyclerView

    @Inject
    lateinit var mAvailableLeaveAdapter: AvailableLeaveAdapter
    @Inject
    lateinit var mLeaveTimelineAdapter: LeaveTimelineAdapter

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>

    /**
     * Entries without nulls from the server; their count decides which adapter positions open the
     * apply dialog.
     */
    private val leaveCounts = mutableListOf<LeaveCountModel>()
    private val holidays = mutableListOf<HolidayListModel>()

    /**
     * One entry per known category; an entry's list is null when the timeline response had no
     * detail list.
     */
    private val categoryLeaves = mutableListOf<UserLeaveCategoryAndList?>()
    /**
     * Keyed by leave model id and never cleared, so categories from earlier loads stay. HashMap
     * iteration order, not server order, decides the group order.
     */
    private val categoryNames = hashMapOf<Long, String>()

    /**
     * Starts at local midnight on the first day of the current month.
     */
    private var selectedMonthMillis: Long = startOfMonthMillis()

    /**
     * Recycler views must be set up before fetchAvailableLeave, because its success path uses the
     * lateinit mLeaveEmptyRecyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_my_leave)
        initViewModel()
        initToolbar()
        setupRecyclerViews()
        setupMonthNavigation()
        setupRequestStatusCard()
        fetchAvailableLeave()
        attachExpendableFab(sticky_notes_fab)
    }

    override fun onResume() {
        super.onResume()
        logEvent("opened_my_leave_home", null)
    }

    override fun getScreenName(): String {
        return "Leave My Home"
    }

    override fun onEmptyRetryWithTag(tag: String?) {
        super.onEmptyRetryWithTag(tag)
        // "action1" is the tag fetchAvailableLeave gives its error layouts.
        if (tag == "action1") fetchAvailableLeave()
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        super.onSnackbarRetryWithTag(tag)
        // "action2" is the tag fetchTimeline gives its error snackbars.
        if (tag == "action2") fetchTimeline()
    }

    private fun setupRecyclerViews() {
        // 1) Available Leave
        mLeaveEmptyRecyclerView = rv_leave_list
        mLeaveEmptyRecyclerView.layoutManager =
            NonScrollableLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        mLeaveEmptyRecyclerView.addItemDecoration(
            SpacingItemDecoration(helper.dpToPx(this, 8F).toInt())
        )
        // With 3 leave counts, positions 0 to 2 open the apply dialog for that count. Any other
        // position, including -1, opens the holiday list.
        mAvailableLeaveAdapter.setItemClickListener { pos ->
            // if < leaveCounts.size -> apply leave; else holiday list
            if (pos < leaveCounts.size && pos != -1) {
                val dialog = ApplyLeaveFragment.newInstance(leaveCounts[pos], approver)
                dialog.setSelectionCallback {
                    showSnackbar(
                        root_my_leave_home,
                        getString(R.string.leave_applied_successfully),
                        1
                    ).show()
                    // Reloading the counts also refetches the timeline through the success path of
                    // fetchAvailableLeave.
                    fetchAvailableLeave()
                }
                dialog.show(supportFragmentManager, "ApplyLeaveFragment")
            } else {
                // open full holiday list
                val intent = Intent(this, HolidayListActivity::class.java).apply {
                    // ArrayList(holidays) copies the list, so the extra is a snapshot taken at
                    // click time.
                    putExtra("content", ArrayList(holidays))
                }
                startActivity(intent)
            }
        }

        // 2) Timeline
        mLeaveTimelineRecyclerView = rv_my_leave_timeline
        mLeaveTimelineRecyclerView.layoutManager =
            NonScrollableLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        // The cast relies on the manager assigned just above being a LinearLayoutManager;
        // otherwise it throws.
        mLeaveTimelineRecyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                (mLeaveTimelineRecyclerView.layoutManager as LinearLayoutManager)
                    .orientation
            )
        )
    }

    private fun setupMonthNavigation() {
        iv_previous_month.setOnClickListener {
            // The month is moved before fetching, so the request uses the new month.
            goToPreviousMonth()
            fetchTimeline()
        }
        iv_next_month.setOnClickListener {
            goToNextMonth()
            fetchTimeline()
        }
    }

    private fun setupRequestStatusCard() {
        cv_request_status.setOnClickListener {
            startActivity(Intent(this, RequestStatusListActivity::class.java))
        }
    }
    private fun initToolbar() {
        toolbar.title =
            resources.getString(R.string.title_leave_management)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initViewModel() {
        mleaveViewModel = ViewModelProvider(this, viewModelFactory)
            .get(LeaveTimelineViewModel::class.java)
    }

    private fun populateCategoryNames() {
        // 1) Build name map
        for (model in leaveCounts) {
            // Models missing an id or a category name are skipped. A repeated id overwrites the
            // earlier name.
            letIfBothNotNull(model.leaveModel?.id, model.leaveModel?.leaveCategory) { id, cat ->
                categoryNames.put(id, cat)
            }
        }

    }

    private fun updateAvailableLeaveList() {
        // The first call hands the lists to the adapter and attaches it. Later calls refill the
        // same lists in place and only notify, without passing a new list.
        if (mLeaveEmptyRecyclerView.adapter != null)
            mAvailableLeaveAdapter.notifyDataSetChanged()
        else {
            mAvailableLeaveAdapter.setLeaveData(leaveCounts, holidays)
            mLeaveEmptyRecyclerView.adapter = mAvailableLeaveAdapter
            mLeaveEmptyRecyclerView.isNestedScrollingEnabled = false
        }
    }

    fun refreshTimeline() {
        // Called after each successful timeline load to mark the adapter's end as reached.
        mLeaveTimelineAdapter.endReached = true
    }

    private fun updateTimelineList() {
        if (mLeaveTimelineRecyclerView.adapter != null)
            mLeaveTimelineAdapter.notifyDataSetChanged()
        else {
            // Only the first successful load assigns categoryLeaves. After that,
            // buildCategoryLeaves clears and refills it in place.
            mLeaveTimelineAdapter.items = categoryLeaves
            mLeaveTimelineRecyclerView.adapter = mLeaveTimelineAdapter
        }
    }

    private fun buildCategoryLeaves(
        data: LeaveTimelineUserModel?
    ) {
        // Example: categories {1: "Annual", 2: "Sick"} and timeline entries with ids 1, 1 and 2
        // give two groups with 2 and 1 entries. A category with no entries gets an empty list.
        categoryLeaves.clear()
        // 2) Group up timeline by category
        for ((catId, name) in categoryNames) {
            val list = data
                ?.leaveDetailList
                ?.filter { it.leaveModel?.id == catId }
                ?.toCollection(ArrayList())

            categoryLeaves.add(UserLeaveCategoryAndList(name, list))
        }
    }

    private fun setLeaveDateRange(start: Long?, end: Long?) {
        // A missing start or end date is shown as an empty string in the formatted range.
        val startStr = if (start != null) helper.formatDate(start) else ""
        val endStr = if (end != null) helper.formatDate(end) else ""
        tv_my_leave_date_range.text =
            String.format(getString(R.string.team_leave_period_value_format), startStr, endStr)
    }

    private fun startOfMonthMillis(): Long {
        // Uses the default time zone, so the month start is local midnight.
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            clear(Calendar.MINUTE); clear(Calendar.SECOND); clear(Calendar.MILLISECOND)
            set(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
    }

    private fun goToPreviousMonth() {
        val cal = Calendar.getInstance().apply { timeInMillis = selectedMonthMillis }
        // Calendar is lenient by default, so January minus one becomes December of the previous
        // year. Day 1 keeps the day of month from overflowing.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1)
        selectedMonthMillis = cal.timeInMillis
    }

    private fun goToNextMonth() {
        val cal = Calendar.getInstance().apply { timeInMillis = selectedMonthMillis }
        // December plus one rolls over to January of the next year in the same way.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1)
        selectedMonthMillis = cal.timeInMillis
    }

    private fun showEmptyLeaveView() {
        layout_empty_my_leave_home_view.findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.vector_table_empty
                )
            )
        layout_empty_my_leave_home_view.findViewById<TextView>(R.id.empty_tv)
            .text = resources.getString(R.string.leave_empty_list_text)
    }

    private fun fetchAvailableLeave() {
        // The content is hidden until a successful, non-empty response makes it visible again.
        sv_my_leave_home.visibility = View.GONE
        snackbar?.also { dismissSnackbar(it) }
        resetCustomView()
        mleaveViewModel.getAvailableLeave(mCustomPreferences.getLong("userId"))
            .observe(this, { response ->
                hideLoading()
                if (response != null && !response.isError()) {
                    // Only status code 1000 counts as success; any other code shows the server's
                    // description as a server error.
                    if (response.data?.status?.code == 1000) {
                        logDebug(
                            TAG,
                            "Response ${response.data?.userLeaveCountModel}"
                        )
                        leaveCounts.clear()
                        holidays.clear()
                        // This stays true only when both the count list and the holiday list are
                        // null or empty.
                        var hasNoData = true
                        response.data?.userLeaveCountModel?.userLeaveCount?.also {
                            if (it.size > 0) {
                                leaveCounts.addAll(it.filterNotNull())
                                hasNoData = false
                            }
                        }
                        response.data?.userLeaveCountModel?.holidayList?.also {
                            if (it.size > 0) {
                                holidays.addAll(it.filterNotNull())
                                // `hasNoData && false` is always false, so any holiday marks the
                                // response as having data.
                                hasNoData = hasNoData && false
                            }
                        }

                        approver = response.data?.userLeaveCountModel?.approverDetails

                        // On empty data the scroll view stays hidden and the timeline is not
                        // fetched.
                        if (hasNoData) {
                            layout_empty_my_leave_home_view.visibility = View.VISIBLE
                            showEmptyLeaveView()
                        } else {
                            sv_my_leave_home.visibility = View.VISIBLE
                            updateAvailableLeaveList()
                            // categoryNames must be filled before fetchTimeline, because
                            // buildCategoryLeaves groups only by the ids in it.
                            populateCategoryNames()
                            fetchTimeline()
                        }
                    } else {
                        showErrorLayout(
                            layout_exception_my_leave_home_view,
                            response.data?.status?.desc,
                            isServerError = true,
                            tag = "action1"
                        )
                    }
                } else {
                    showErrorLayout(
                        layout_exception_my_leave_home_view,
                        tag = "action1"
                    )
                }
            })
    }

    private fun fetchTimeline() {

        snackbar?.also { dismissSnackbar(it) }

        // The request sends the user id, the selected month start formatted by the helper, and the
        // fixed string "ANNUALLY".
        mleaveViewModel.getLeaveTimeline(
            mCustomPreferences.getLong("userId"),
            helper.formatDayMonthYear(selectedMonthMillis),
            "ANNUALLY"
        ).observe(this, { response ->
            hideLoading()
            if (response != null && !response.isError()) {
                if (response.data?.status?.code == 1000) {
                    logDebug(
                        TAG,
                        "Response ${response.data?.leaveTimelineUserModel}"
                    )

                    // The list is rebuilt before updateTimelineList, so a notify on later loads
                    // sees the new groups.
                    buildCategoryLeaves(response.data?.leaveTimelineUserModel)

                    setLeaveDateRange(
                        response.data?.leaveTimelineUserModel?.leaveStartDate,
                        response.data?.leaveTimelineUserModel?.leaveEndDate
                    )

                    updateTimelineList()

                    refreshTimeline()
                } else {
                    // Stored so the next fetch dismisses it; retrying it calls fetchTimeline
                    // through onSnackbarRetryWithTag.
                    snackbar = makeSnackbar(
                        root_my_leave_home,
                        response.data?.status?.desc,
                        isServerError = true,
                        tag = "action2"
                    )
                }
            } else {
                snackbar = makeSnackbar(
                    root_my_leave_home,
                    tag = "action2"
                )
            }
        })
    }
}
