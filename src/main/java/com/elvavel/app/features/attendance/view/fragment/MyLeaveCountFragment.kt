/*
 * Shows the user's leave balances and holidays in a list, with separate shimmer, empty and error
 * panels. When the view is created, it wires the request-status button and the list's click
 * handling, subscribes to an activity-wide refresh signal, and then loads data from the
 * leave-balance view model using the stored user id. A successful response refills the leaveCounts
 * and holidays lists and the approver, which the adapter and the click listener read later.
 * Tapping a leave row opens an apply dialog, and a successful apply reloads this list and signals
 * the parent fragment's view model.
 */
package com.elvavel.app.features.attendance.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logVerbose
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.attendance.viewmodel.LeaveBalanceViewModel
import com.elvavel.app.attendance.viewmodel.ProgressViewModel
import com.elvavel.app.attendance.viewmodel.SubmitStateViewModel
import com.elvavel.app.features.leave.model.HolidayListModel
import com.elvavel.app.features.leave.model.LeaveCountModel
import com.elvavel.app.features.leave.view.activity.HolidayListActivity
import com.elvavel.app.features.leave.view.activity.RequestStatusListActivity
import com.elvavel.app.leave.adapter.AvailableLeaveAdapter
import com.elvavel.app.features.leave.view.fragment.ApplyLeaveFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.NonScrollableLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class MyLeaveCountFragment : BaseFragment(tag()) {
    companion object {
        /**
         * This has to be a companion function because its result is passed to the BaseFragment
         * constructor before any instance exists.
         */
        private fun tag(): String = MyLeaveCountFragment::class.java.simpleName
    }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mAvailableLeaveAdapter: AvailableLeaveAdapter

    lateinit var myLeaveCountFragmentViewModel: LeaveBalanceViewModel

    lateinit var attendanceActivityViewModel: ProgressViewModel

    /**
     * Stays null when the fragment has no parent fragment, so every use goes through a safe call.
     */
    private var parentAttendanceViewModel: SubmitStateViewModel? = null

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>

    private lateinit var leaveRecyclerView: EmptyRecyclerView

    private var snackbar: Snackbar? = null
    /**
     * Each successful load overwrites this with the response value, or 0 when that is missing, so
     * a value from setAbsentCount lasts only until the next response.
     */
    private var absentCount = 0

    private var approver: UserWithId? = null

    /**
     * Entries are only added or overwritten, so ids from earlier loads stay in the map.
     */
    private val leaveCategories = HashMap<Long, String>()
    /**
     * The click listener indexes into this list, so adapter positions 0 to size-1 must line up
     * with its order.
     */
    private val leaveCounts = mutableListOf<LeaveCountModel>()
    private val holidays = mutableListOf<HolidayListModel>()

    fun setAbsentCount(absentCount: Int) {
        this.absentCount = absentCount
    }

    override fun onRetryWithName(name: String?) {
        // loadLeaveData registers the retry name "action1" on the error panel; this override hides
        // that panel and reloads whatever name it receives.
        super.onRetryWithName(name)
        val errorPanel = requireView().findViewById<View>(R.id.layout_exception_my_leave_home_view)
        errorPanel.visibility = View.GONE
        loadLeaveData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view models must exist before onViewCreated observes attendanceActivityViewModel, or
        // the lateinit access would throw.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        state: Bundle?
    ): View? {
        super.onCreateView(inflater, parent, state)
        return inflater.inflate(R.layout.fragment_my_leave_count, parent, false)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        setupRequestButton()
        // This has to run before loadLeaveData, because updateLeaveAdapter reads the lateinit
        // leaveRecyclerView.
        setupLeaveList()
        // If the activity view model already holds a value, LiveData delivers it once the view
        // starts, which triggers a second load after the one below.
        observeRefresh()
        loadLeaveData()
    }

    private fun setupRequestButton() {
        requireView().findViewById<TextView>(R.id.tv_leave_action_button)
            .setOnClickListener {
                val i = Intent(mActivity, RequestStatusListActivity::class.java)
                startActivity(i)
            }
    }

    private fun setupLeaveList() {
        leaveRecyclerView = requireView().findViewById(R.id.rv_leave_list)

        val layoutManager = NonScrollableLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        leaveRecyclerView.layoutManager = layoutManager

        // Spaces items 8 dp apart, with the pixel value truncated to an integer.
        leaveRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    mActivity,
                    8f
                ).toInt()
            )
        )

        // Leave items open the apply dialog; the position right after them opens the holiday list
        // when holidays exist (else it is the absent row)
        mAvailableLeaveAdapter.setItemClickListener {
            // For example, with 3 leave counts, positions 0 to 2 open the apply dialog and
            // position 3 opens the holiday list if there are holidays. Position -1, and position 3
            // or above when there are no holidays, do nothing.
            if (it >= leaveCounts.size || it == -1) {
                if (it == leaveCounts.size && holidays.isNotEmpty()) {
                    val intent = Intent(mActivity, HolidayListActivity::class.java)
                    // Copying into a new ArrayList passes a snapshot, so a later clear of holidays
                    // does not change this extra.
                    intent.putExtra("content", ArrayList(holidays))
                    startActivity(intent)
                }
            } else {
                val leaveCount = leaveCounts[it]
                // approver can still be null here if the last response carried no approver
                // details.
                val fragment = ApplyLeaveFragment.newInstance(leaveCount, approver)

                // Runs when the dialog reports a successful apply: it confirms with a snackbar,
                // reloads this list and posts true to the parent's loading LiveData.
                fragment.setSelectionCallback {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.root_my_leave_list)
                    getSnackBar(
                        view,
                        getString(R.string.leave_applied_successfully),
                        1
                    ).show()

                    loadLeaveData()

                    parentAttendanceViewModel?.loading?.postValue(true)
                }

                fragment.show(childFragmentManager, "ApplyLeaveFragment")
            }
        }
    }

    private fun observeRefresh() {
        // The observer is tied to the fragment view's lifecycle. Each emission hides the error panel
        // and reloads, whatever value is posted.
        attendanceActivityViewModel.loading.observe(viewLifecycleOwner, {
            val errorPanel = requireView().findViewById<View>(R.id.layout_exception_my_leave_home_view)
            errorPanel.visibility = View.GONE
            loadLeaveData()
        })
    }

    private fun loadLeaveData() {
        // Every load starts by hiding the list and showing the shimmer, so stale rows are not
        // visible while the request is pending.
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_leave_list).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
            View.VISIBLE

        // Clears any earlier snackbar so an old message does not stay over the new load.
        snackbar?.let { dismissSnackbar(it) }

        val leaveCountLiveDataModel =
            myLeaveCountFragmentViewModel.getAvailableLeave(mCustomPreferences.getLong("userId"))
        // The observer is bound to the fragment's own lifecycle, not to viewLifecycleOwner.
        leaveCountLiveDataModel.observe(
            this,
            {
                // The shimmer is hidden on every outcome, before the branches below.
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
                    .visibility = View.GONE
                // A null result or an error result shows the error panel without a server message;
                // a non-null result then still needs status code 1000.
                if (it != null && !it.isError()) {
                    val leaveCountResponse = it.getData()

                    // Only code 1000 counts as success. Any other code, or a null status, shows
                    // the server's desc with a retry button.
                    when (leaveCountResponse?.status?.code) {
                        1000 -> {
                            logVerbose(
                                tag(),
                                "Response ${leaveCountResponse?.userLeaveCountModel}"
                            )

                            // Both lists are cleared before refilling, so a response that lacks
                            // one of them leaves that list empty rather than stale.
                            leaveCounts.clear()
                            holidays.clear()

                            // The empty state appears only when both lists are missing or empty.
                            // For example, 0 leave counts and 2 holidays still shows the list.
                            var showEmptyList = true

                            leaveCountResponse?.userLeaveCountModel?.userLeaveCount?.let {
                                if (it.isNotEmpty()) {
                                    // The emptiness check runs before filterNotNull, so a list of
                                    // only nulls hides the empty state while adding no rows.
                                    leaveCounts.addAll(it.filterNotNull())
                                    showEmptyList = false
                                }
                            }
                            leaveCountResponse?.userLeaveCountModel?.holidayList?.let {
                                if (it.isNotEmpty()) {
                                    holidays.addAll(it.filterNotNull())
                                    showEmptyList = false
                                }
                            }

                            // Replaced on every success, including with null when the response has
                            // no approver details.
                            approver = leaveCountResponse?.userLeaveCountModel?.approverDetails

                            absentCount = leaveCountResponse?.userLeaveCountModel?.absentCount ?: 0

                            // In the empty branch the list stays hidden from the start of the
                            // load, and the adapter is not given the cleared data.
                            if (showEmptyList) {
                                val emptyView =
                                    requireView().findViewById<View>(R.id.layout_empty_my_leave_home_view)
                                emptyView.visibility = View.VISIBLE
                                showEmptyState()
                            } else {
                                requireView().findViewById<View>(R.id.layout_empty_my_leave_home_view)
                                    .visibility = View.GONE
                                requireView().findViewById<EmptyRecyclerView>(R.id.rv_leave_list)
                                    .visibility = View.VISIBLE
                                updateLeaveAdapter()
                                // Runs after the adapter update, reading the same refreshed
                                // leaveCounts.
                                collectLeaveCategories()
                            }
                        }
                        else -> {
                            showApiException(
                                requireView().findViewById(R.id.layout_exception_my_leave_home_view),
                                leaveCountResponse?.status?.desc,
                                showRetry = true,
                                retryName = "action1"
                            )
                        }
                    }
                } else {
                    showApiException(
                        requireView().findViewById(R.id.layout_exception_my_leave_home_view),
                        retryName = "action1"
                    )
                }
            }
        )
    }

    private fun collectLeaveCategories() {
        // Maps each leave's id to its category name; letIfBothNotNull receives the category as its
        // second value.
        leaveCounts.forEach { count ->
            count?.leaveModel?.id.letIfBothNotNull(count?.leaveModel?.leaveCategory) { id, name ->
                leaveCategories[id] = name
            }
        }
    }

    private fun updateLeaveAdapter() {
        // The first successful load attaches the adapter with the data. Later loads pass the data
        // again and notify it of changes.
        if (leaveRecyclerView.adapter == null) {
            // Nested scrolling is turned off in both branches, so the list scrolls with its
            // container.
            leaveRecyclerView.isNestedScrollingEnabled = false
            mAvailableLeaveAdapter.setLeaveData(leaveCounts, holidays, absentCount)
            leaveRecyclerView.adapter = mAvailableLeaveAdapter
        } else {
            leaveRecyclerView.isNestedScrollingEnabled = false
            mAvailableLeaveAdapter.setLeaveData(leaveCounts, holidays, absentCount)
            // notifyDataSetChanged redraws every row, because setLeaveData gives no range of
            // changed positions.
            mAvailableLeaveAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The empty panel's image and text are set each time it is shown rather than once at setup.
     */
    private fun showEmptyState() {
        val emptyListView = requireView().findViewById<View>(R.id.layout_empty_my_leave_home_view)

        val imageViewEmptyState =
            emptyListView.findViewById<ImageView>(R.id.image_view_empty_state)
        imageViewEmptyState.setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.vector_table_empty
            )
        )

        val textViewEmpty = emptyListView.findViewById<TextView>(R.id.empty_tv)
        textViewEmpty.text = resources.getString(R.string.leave_empty_list_text)
    }

    private fun initViewModel() {
        // Scoped to the parent fragment so it shares state with the parent; with no parent
        // fragment the field stays null and the post after an apply is skipped.
        parentFragment?.let {
            parentAttendanceViewModel = ViewModelProvider(
                it,
                viewModelFactory
            ).get(SubmitStateViewModel::class.java)
        }
        // Scoped to this fragment, so the leave data lives as long as the fragment does.
        myLeaveCountFragmentViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(LeaveBalanceViewModel::class.java)

        // Scoped to the activity, so any component on the same activity can post to its loading
        // LiveData to trigger a reload here.
        attendanceActivityViewModel = ViewModelProvider(
            mActivity,
            viewModelFactory
        ).get(ProgressViewModel::class.java)
    }
}
