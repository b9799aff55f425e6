/*
 * Shows a paged list of team members' shifts for one chosen day, and opens a detail screen for a
 * tapped entry. loadShifts fetches page 0 and replaces the shared shiftList. fetchPage appends
 * later pages when the adapter's load-more callback advances pageNo. Both build the same date
 * range from selectedTimeMillis and ask the view model for 10 items sorted by user name. A
 * successful first-page load also reveals and wires the date picker, whose choice updates
 * selectedTimeMillis and reloads from page 0. Failures show an error view or a snackbar tagged
 * "fetchList" or "FetchNextPage", so the retry callbacks know which request to repeat.
 */
package com.elvavel.app.features.shifts.view.fragment

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.shifts.model.ShiftModel
import com.elvavel.app.features.shifts.model.TeamShiftResponse
import com.elvavel.app.features.shifts.model.UserShiftRequestBody
import com.elvavel.app.features.shifts.view.activity.ShiftsDetailActivty
import com.elvavel.app.features.shifts.adapter.TeamShiftsAdapter
import com.elvavel.app.shifts.viewmodel.TeamShiftsViewModel as TeamShiftViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.synthetic.main.fragment_team_shifts.*
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class TeamShiftListFragment : BaseFragment(TAG) {

    companion object {
        private val TAG: String = TeamShiftListFragment::class.java.simpleName
    }

    private var snackbar: Snackbar? = null
    /**
     * Records whether the last failure came from a swipe refresh (true) or a next-page fetch
     * (false), so a snackbar retry can restore the refresh spinner.
     */
    private var isRefreshRetry: Boolean = false
    /**
     * Index of the last page requested; fetch failures step it back by one so that a retry with
     * ++pageNo asks for the same page again.
     */
    private var pageNo = 0
    private lateinit var teamShiftViewModel: TeamShiftViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var adapter: TeamShiftsAdapter

    /**
     * Assigned only in initCalendar, which runs after a successful first-page load, so the date
     * click listener that reads it is installed only after that point.
     */
    private lateinit var calendarSelectedDate: Calendar

    private var dateSetListener: DatePickerDialog.OnDateSetListener? = null

    /**
     * Cleared and refilled in place rather than replaced, so the list handed once to
     * adapter.setShifts stays the same object across reloads.
     */
    private val shiftList = ArrayList<ShiftModel>()

    private var selectedTimeMillis: Long = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModelFactory must already be injected here, since reading an unset lateinit property
        // throws.
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the chosen day to now before the first request, so a recreated view starts again
        // from the current date.
        initSelectedTime()
        setupRecyclerView()
        setupSwipeRefresh()
        rv_custom_loader_team_shift_list.visibility = View.VISIBLE
        loadShifts(pageNo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_shifts, container, false)
    }

    /**
     * Appends the next page of results: the view model's result goes through updatePagingState,
     * and the adapter is notified only about the newly added range.
     */
    private fun fetchPage(pageNo: Int) {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        // Set before the request and cleared in the observer once any result arrives, whether it
        // succeeded or failed.
        adapter.setEndReached(true)
        val orgId = AppController.getInstance().getCustomerId()

        val userShiftRequestBody = UserShiftRequestBody()
        // Both bounds come from selectedTimeMillis through helper conversions and are sent as
        // strings.
        userShiftRequestBody.startDate = helper.toUtcMonthEndMillis(selectedTimeMillis).toString()
        userShiftRequestBody.endDate = helper.normalizeUtcMillis(selectedTimeMillis).toString()

        teamShiftViewModel
                .getTeamShifts(orgId, pageNo, 10, "userProfile.name,asc", true,userShiftRequestBody)
                .observe(this, Observer<Resource<TeamShiftResponse>?> { shiftResponse ->
                    adapter.setEndReached(false)
                    // Update the UI
                    if (shiftResponse != null && !shiftResponse.isError) {
                        // Only status code 1000 counts as success; any other code is treated as a
                        // server error with its description shown.
                        if (shiftResponse.data?.status?.code == 1000) {
                            val shifts = shiftResponse.data?.responseObject?.shiftReportModel?.content
                            // Read before the new shifts are added, so it marks where the new rows
                            // begin; for example, 10 rows plus a page of 7 gives
                            // notifyItemRangeInserted(10, 7).
                            val startIndex = adapter.itemCount
                            if (shifts != null) {
                                shiftList.addAll(shifts)
                            }
                            // Receives only this page, so a page of fewer than 10 items marks the
                            // end of the data.
                            updatePagingState(shifts)
                            if (shifts == null || shifts.isEmpty()) adapter.notifyItemRemoved(startIndex) else adapter.notifyItemRangeInserted(startIndex, shifts.size)
                        } else {
                            this.pageNo = this.pageNo.minus(1)
                            this.pageNo
                            isRefreshRetry = false
                            snackbar = showSnackbar(team_shift_list_root_view, shiftResponse.data?.status?.desc, isServerError = true, tag = "FetchNextPage")
                        }
                    } else {
                        this.pageNo = this.pageNo.minus(1)
                        this.pageNo
                        isRefreshRetry = false
                        snackbar = showSnackbar(team_shift_list_root_view, getString(R.string.unable_to_load_data), tag = "FetchNextPage")
                    }
                })
    }

    /**
     * Used after a new date is picked: it hides the list, error and empty views behind the loader,
     * then reloads page 0.
     */
    private fun showInitialLoading() {
        team_shift_date.text = helper.formatDate(selectedTimeMillis, "MMM dd, yyyy")
        rv_custom_loader_team_shift_list.visibility = View.VISIBLE
        team_shift_list.visibility = View.GONE
        layout_list_exception_view_team_shift_list.visibility = View.GONE
        layout_list_empty_view_team_shift_list.visibility = View.GONE
        loadShifts(0)
    }

    /**
     * Loads page 0 and replaces the whole list. With isRefresh, failures appear as a snackbar so
     * the current rows stay visible; otherwise the error view covers the list.
     */
    private fun loadShifts(pageNo: Int, isRefresh: Boolean = false, tag: String? = "fetchList") {
        adapter.setEndReached(true)
        snackbar?.let { dismissSnackbar(it) }
        layout_list_exception_view_team_shift_list.visibility = View.GONE
        if(isRefresh) {
            logError(TAG, "pageNo : $pageNo", "SwipeToRefresh",lifecycle.currentState)
        }else{
            logError(TAG, "pageNo : $pageNo", "GetInitialData",lifecycle.currentState)
        }

        val orgId = AppController.getInstance().getCustomerId()

        val userShiftRequestBody = UserShiftRequestBody()
        userShiftRequestBody.startDate = helper.toUtcMonthEndMillis(selectedTimeMillis).toString()
        userShiftRequestBody.endDate = helper.normalizeUtcMillis(selectedTimeMillis).toString()

        // Each call adds a new observer on the LiveData returned for this request, using the
        // fragment as lifecycle owner.
        teamShiftViewModel.getTeamShifts(orgId, pageNo, 10, "userProfile.name,asc", true,userShiftRequestBody).observe(this, Observer<Resource<TeamShiftResponse>?> { shiftResponse ->
            // Update the UI
            rv_custom_loader_team_shift_list.visibility = View.GONE
            // Stops the swipe spinner that a refresh or a refresh retry turned on.
            if (team_shift_list_swipe_refresh.isRefreshing)
                team_shift_list_swipe_refresh.isRefreshing = false
            adapter.setEndReached(false)

            if (shiftResponse != null && !shiftResponse.isError) {
                if (shiftResponse.data?.status?.code == 1000) {
                    shiftList.clear()

                    val shifts = shiftResponse.data?.responseObject?.shiftReportModel?.content
                    if (shifts != null) {
                        shiftList.addAll(shifts)
                    }
                    // Resets the paging counter, so the next load-more requests page 1.
                    this.pageNo = 0
                    // Here the whole list is passed; since it holds just page 0 at this point,
                    // fewer than 10 items means no further pages.
                    updatePagingState(shiftList)
                    updateAdapter()
                    // Runs on every successful first-page load. It re-creates the calendar and
                    // listener from the current selectedTimeMillis.
                    showDatePicker()
                } else {
                    if(isRefresh){
                        isRefreshRetry=true
                        snackbar = showSnackbar(team_shift_list_root_view, shiftResponse.data?.status?.desc
                                ?: getString(R.string.something_went_wrong), isServerError = true, tag = tag)
                    }else{
                        showErrorView(layout_list_exception_view_team_shift_list, shiftResponse.data?.status?.desc, isServerError = true, tag = tag)
                    }
                }
            } else {
                if(isRefresh) {
                    isRefreshRetry=true
                    snackbar = showSnackbar(team_shift_list_root_view, tag = tag)
                }else{
                    showErrorView(layout_list_exception_view_team_shift_list, tag = tag)
                }
            }
        })
    }

    private fun setupSwipeRefresh() {
        team_shift_list_swipe_refresh.setColorSchemeResources(R.color.colorAccent)
        team_shift_list_swipe_refresh.setOnRefreshListener {
            layout_list_empty_view_team_shift_list.visibility = View.GONE
            layout_list_exception_view_team_shift_list.visibility = View.GONE
            // A pull always reloads from page 0 and discards already appended pages once the
            // response arrives.
            loadShifts(0, isRefresh = true)
        }
    }

    private fun initCalendar() {
        // Using UTC makes the picked year, month and day apply to the UTC calendar, keeping the
        // time of day from selectedTimeMillis.
        calendarSelectedDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarSelectedDate.time = Date(selectedTimeMillis)
    }

    private fun setupDatePicker() {
        dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarSelectedDate.set(Calendar.YEAR, year)
            calendarSelectedDate.set(Calendar.MONTH, month)
            calendarSelectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The label, selectedTimeMillis and the reload all take the calendar's new value, so
            // the next request uses the picked day.
            team_shift_date.text = helper.formatDate(calendarSelectedDate.timeInMillis, "MMM dd, yyyy")
            selectedTimeMillis = calendarSelectedDate.timeInMillis
            showInitialLoading()
        }

        team_shift_date.setOnClickListener {
            baseContext.createDatePickerDialog(calendarSelectedDate, dateSetListener)?.show()
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)

        team_shift_list.layoutManager = layoutManager
        setupEmptyView()
        // Adds 20 dp of spacing between items, converted to pixels for this context.
        team_shift_list.addItemDecoration(SpacingItemDecoration(helper.dpToPx(baseContext, 20f).toInt()))
        team_shift_list.setEmptyStateToRecyclerView(layout_list_empty_view_team_shift_list)

        // The first lambda is the load-more callback and advances pageNo before fetching. The
        // second lambda handles item clicks.
        adapter.setListeners({
            this.pageNo = this.pageNo.plus(1)

            fetchPage(this.pageNo)
        }) { position ->
            if (position != RecyclerView.NO_POSITION) {
                openShiftDetail(position)
            }
        }
    }

    private fun initSelectedTime() {
        selectedTimeMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
    }

    /**
     * Loading is first turned off, then turned back on when fewer than 10 items arrive. For
     * example, 7 items give setLoading(true), while 10 leave it false.
     */
    private fun updatePagingState(shiftList: List<ShiftModel>?) {
        adapter.setLoading(false)
        if ((shiftList?.size ?: 0) < 10) {
            adapter.setLoading(true)
        }
    }

    private fun openShiftDetail(i: Int) {
        val detailIntent = Intent(baseContext, ShiftsDetailActivty::class.java)
        // The position indexes shiftList directly, so it must match the adapter's row order.
        detailIntent.putExtra("SHIFT_USERID", shiftList[i]?.userInfoModel?.userId)
        detailIntent.putExtra("SHIFT_USER_NAME", shiftList[i]?.userInfoModel?.name)
        // The selected day is passed along so the detail screen can show the same date.
        detailIntent.putExtra("SHIFT_USER_TIMELINE", selectedTimeMillis)
        startActivity(detailIntent)
    }

    private fun updateAdapter() {

        // The first successful load attaches the adapter with the list. Later loads only notify,
        // relying on shiftList being the same object.
        if (team_shift_list.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setShifts(shiftList)
            team_shift_list.adapter = adapter
        }
    }

    private fun setupEmptyView() {
        empty_tv.text = resources.getString(R.string.shifts_empty_team)
        empty_iv.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.vector_table_empty))
    }

    private fun showDatePicker() {
        team_shift_date_picker.visibility = View.VISIBLE
        team_shift_date.text = helper.formatDate(selectedTimeMillis, "MMM dd, yyyy")
        initCalendar()
        setupDatePicker()
    }

    private fun initViewModel() {
        teamShiftViewModel = ViewModelProvider(this, viewModelFactory).get(TeamShiftViewModel::class.java)
    }

    override fun onRetryWithName(tag: String?) {
        // An error-view retry always reloads page 0 as a non-refresh load, keeping the tag it was
        // given.
        rv_custom_loader_team_shift_list.visibility = View.VISIBLE
        loadShifts(0, tag = tag)
    }

    /**
     * Acts only while a snackbar reference exists. "fetchList" reloads page 0, as a refresh if the
     * failure came from one, and "FetchNextPage" requests the page that failed.
     */
    override fun onSnackRetryWithName(tag: String?) {
        if(tag== "fetchList") {
            if (snackbar != null) {
                if (isRefreshRetry){
                    logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                    team_shift_list_swipe_refresh.isRefreshing = true
                    loadShifts(0,isRefreshRetry,tag)
                }else loadShifts(0,tag = tag)
            }
        }else if(tag== "FetchNextPage"){
            if (snackbar != null) {
                logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                // pageNo was stepped back when the fetch failed, so the pre-increment repeats that
                // same page.
                fetchPage(++pageNo)
            }
        }
    }
}
