/*
 * Shows a team's attendance for one day, filtered by state, as a pie chart, a four-line legend and
 * a paged list. onViewCreated sets selectedDate, wires the picker, spinner, swipe-refresh and
 * list, then calls loadAttendance for page 0; later date, state, swipe and retry actions call it
 * again. A successful first page refills attendanceItems, stores teamSummary and
 * customerLocationMap, redraws chart and legend, and binds the adapter. The adapter's load-more
 * callback advances pageNumber and fetchAttendancePage appends later pages. Failures show either
 * the exception view or a snackbar, and showRetry decides whether a snackbar retry reloads
 * everything or refetches one page.
 */
package com.elvavel.app.features.attendance.view.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.features.attendance.model.MapValue
import com.elvavel.app.features.attendance.model.TeamAttendanceContentItem
import com.elvavel.app.features.attendance.model.TeamAttendanceResponseObject
import com.elvavel.app.features.attendance.model.TeamAttendanceState
import com.elvavel.app.attendance.adapter.TeamAttendanceAdapter
import com.elvavel.app.attendance.viewmodel.TeamAttendanceViewModel
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

/**
 * Also acts as the state spinner's selection listener. TAG is passed to BaseFragment and used when
 * logging retry clicks.
 */
class MyTeamAttendanceFragment : BaseFragment(TAG), AdapterView.OnItemSelectedListener {

    /**
     * Injected, and must be set before onCreate because initViewModel reads it there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var mTeamAttendanceViewModel: TeamAttendanceViewModel
    /**
     * Injected once and kept for the fragment's life; reloads feed it new data instead of
     * replacing it.
     */
    @Inject
    lateinit var mMyTeamAttendanceAdapter: TeamAttendanceAdapter
    /**
     * Last successful first-page response; null until one arrives. Its four counts drive both the
     * legend and the pie slices.
     */
    private var teamSummary: TeamAttendanceResponseObject? = null
    /**
     * Epoch millis of the chosen day; initDatePicker sets it first, then the picker listener
     * replaces it.
     */
    private var selectedDate: Long? = null
    /**
     * Zero-based index of the last page asked for. It is raised before a page fetch, lowered again
     * when that fetch fails, and reset to 0 after each good reload.
     */
    private var pageNumber: Int = 0
    /**
     * True when the last snackbar came from a full reload, false when it came from a page fetch;
     * onSnackRetryWithName reads it to choose the retry action.
     */
    private var showRetry: Boolean = false
    private var snackbar: Snackbar? = null
    /**
     * One list shared with the adapter through bindList; reloads clear it and page fetches append
     * to it, so adapter positions follow this list.
     */
    private var attendanceItems: MutableList<TeamAttendanceContentItem> = mutableListOf()
    /**
     * Server key of the state filter; "ALL" matches the first spinner entry.
     */
    private var selectedState = "ALL"
    /**
     * Taken from the response and passed to the adapter with the items; an absent map becomes
     * empty.
     */
    private var customerLocationMap: HashMap<String, MapValue> = hashMapOf()

    companion object {
        private val TAG: String
            get() = MyTeamAttendanceFragment::class.java.simpleName
    }

    /**
     * The view model is made here, before any view exists, so loadAttendance can observe it from
     * onViewCreated onward.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_my_team_attendance, container, false)
    }

    /**
     * initDatePicker must run before the first loadAttendance, which otherwise would send a null
     * date. The setup calls also need the inflated view, since each uses requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDatePicker()
        initRecyclerView()
        initEmptyView()
        initStateSpinner()
        initSwipeRefresh()
        loadAttendance(selectedDate, selectedState)
        // The picker gives the new day in millis; the load runs as a retry, so a failure shows a
        // snackbar over the current content instead of the exception view.
        requireView().findViewById<CustomDatePicker>(R.id.date_picker_team_attendance).setListener {
            selectedDate = it
            requireView().findViewById<View>(R.id.pb_team_attendance).visibility = View.VISIBLE
            loadAttendance(selectedDate, selectedState, true)
        }
    }

    /**
     * Uses a UTC calendar put through resetTimeToStartOfTheDay, and hands the picker both the
     * formatted text and the same millis, so the shown date and selectedDate agree.
     */
    private fun initDatePicker() {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.resetTimeToStartOfTheDay()
        selectedDate = calendar.timeInMillis
        requireView().findViewById<CustomDatePicker>(R.id.date_picker_team_attendance).setDate(
            mHelper.getDateFormatter().format(calendar.time),
            calendar.timeInMillis
        )
    }

    private fun initViewModel() {
        mTeamAttendanceViewModel = ViewModelProvider(this, viewModelFactory)[TeamAttendanceViewModel::class.java]
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_team_attendance_list).layoutManager = LinearLayoutManager(context2)
        // The list does not take part in nested scrolling.
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.rv_team_attendance_list), false)

        // pageNumber is raised before the fetch; fetchAttendancePage lowers it again on failure,
        // so it keeps naming the last page that loaded.
        mMyTeamAttendanceAdapter.setLoadMoreCallback {
            pageNumber++
            fetchAttendancePage(pageNumber)
        }
    }

    /**
     * Builds each line as label, space, count, and spans from the label's length to the end, so
     * only the space and count are black and bold. Example: label "Present" (7 chars) with count
     * 12 gives "Present 12" and spans over 7..10. A null teamSummary makes the count text "null".
     */
    private fun updateLegend() {
        val spanny = SpannableStringBuilder()
        spanny.append(getString(R.string.team_attendance_state_present)).append(" ").append(
            teamSummary?.presentReporteesCount.toString()
        )
        spanny.setSpan(
            ForegroundColorSpan(Color.BLACK),
            getString(R.string.team_attendance_state_present).length,
            spanny.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanny.setSpan(
            StyleSpan(Typeface.BOLD),
            getString(R.string.team_attendance_state_present).length,
            spanny.length,
            0
        )
        requireView().findViewById<TextView>(R.id.tv_legend_present).text = spanny
        // Both text and spans are cleared so the next line starts from an empty builder with no
        // spans carried over.
        spanny.clear()
        spanny.clearSpans()
        spanny.append(getString(R.string.team_attendance_state_absent)).append(" ").append(
            teamSummary?.absentReporteesCount.toString()
        )
        spanny.setSpan(
            ForegroundColorSpan(Color.BLACK),
            getString(R.string.team_attendance_state_absent).length,
            spanny.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanny.setSpan(
            StyleSpan(Typeface.BOLD),
            getString(R.string.team_attendance_state_absent).length,
            spanny.length,
            0
        )
        requireView().findViewById<TextView>(R.id.tv_legend_absent).text = spanny
        spanny.clear()
        spanny.clearSpans()
        spanny.append(getString(R.string.team_attendance_state_leave)).append(" ").append(
            teamSummary?.onLeaveReporteesCount.toString()
        )
        spanny.setSpan(
            ForegroundColorSpan(Color.BLACK),
            getString(R.string.team_attendance_state_leave).length,
            spanny.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanny.setSpan(
            StyleSpan(Typeface.BOLD),
            getString(R.string.team_attendance_state_leave).length,
            spanny.length,
            0
        )
        requireView().findViewById<TextView>(R.id.tv_legend_leave).text = spanny
        spanny.clear()
        spanny.clearSpans()
        spanny.append(getString(R.string.team_attendance_state_holiday)).append(" ").append(
            teamSummary?.onHolidayReporteesCount.toString()
        )
        spanny.setSpan(
            ForegroundColorSpan(Color.BLACK),
            getString(R.string.team_attendance_state_holiday).length,
            spanny.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanny.setSpan(
            StyleSpan(Typeface.BOLD),
            getString(R.string.team_attendance_state_holiday).length,
            spanny.length,
            0
        )
        requireView().findViewById<TextView>(R.id.tv_legend_holiday).text = spanny
    }

    /**
     * Keys are what goes to the server as selectedState; the second value is the shown label. The
     * order sets spinner positions, and "ALL" at position 0 matches the field's default.
     */
    private fun initStateSpinner() {
        val stateList = listOf(
            TeamAttendanceState("ALL", getString(R.string.team_attendance_state_all)),
            TeamAttendanceState("PRESENT", getString(R.string.team_attendance_state_present)),
            TeamAttendanceState("ABSENT", getString(R.string.team_attendance_state_absent)),
            TeamAttendanceState("ON_LEAVE", getString(R.string.team_attendance_state_leave)),
            TeamAttendanceState("ON_HOLIDAY", getString(R.string.team_attendance_state_holiday)),
        )
        requireView().findViewById<Spinner>(R.id.spinner_team_attendance_state).adapter = ArrayAdapter(
            context2, android.R.layout.simple_spinner_item, stateList
        ).also { adapter -> adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        // Assigned after the adapter is set, so selections reach onItemSelected.
        requireView().findViewById<Spinner>(R.id.spinner_team_attendance_state).onItemSelectedListener = this
    }

    /**
     * Sets chart options and the center total for the current teamSummary. The chart's own legend
     * is turned off because updateLegend fills four separate TextViews. It runs before
     * updatePieChart on every good reload.
     */
    private fun stylePieChart() = with(requireView().findViewById<PieChart>(R.id.pie_chart_team_attendance)) {
        setUsePercentValues(true)
        description.isEnabled = false
        setDrawEntryLabels(false)
        setDragDecelerationFrictionCoef(0.95f)
        centerText = getString(R.string.team_attendance_total_pie_count, teamSummary?.totalReporteesCount)
        setCenterTextSize(14f)
        setDrawHoleEnabled(true)
        setHoleColor(Color.WHITE)
        holeRadius = 70f
        isRotationEnabled = false
        isHighlightPerTapEnabled = true
        animateY(1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad)
        legend.isEnabled = false
        updateLegend()
    }

    /**
     * Four slices in a fixed order that must match the colors list below; a null count becomes a
     * zero slice. Example: counts 6, 2, 1, 1 with percent values on are labelled 60%, 20%, 10%,
     * 10%.
     */
    private fun updatePieChart() {
        val entries = ArrayList<PieEntry>()
        entries.add(PieEntry(teamSummary?.presentReporteesCount?.toFloat() ?: 0f, ""))
        entries.add(PieEntry(teamSummary?.absentReporteesCount?.toFloat() ?: 0f, ""))
        entries.add(PieEntry(teamSummary?.onLeaveReporteesCount?.toFloat() ?: 0f, ""))
        entries.add(PieEntry(teamSummary?.onHolidayReporteesCount?.toFloat() ?: 0f, ""))

        val pieDataSet = PieDataSet(entries, "").apply {
            setSliceSpace(5f)
            val colors = ArrayList<Int>()
            colors.add(ContextCompat.getColor(context2, R.color.attendance_present))
            colors.add(ContextCompat.getColor(context2, R.color.attendance_absent))
            colors.add(ContextCompat.getColor(context2, R.color.attendance_leave))
            colors.add(ContextCompat.getColor(context2, R.color.attendance_holiday))
            setColors(colors)
        }

        val data = PieData(pieDataSet)
        // The formatter is given the chart so values appear as percentages, paired with
        // setUsePercentValues in stylePieChart.
        data.setValueFormatter(PercentFormatter(requireView().findViewById(R.id.pie_chart_team_attendance)))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.pie_chart_team_attendance).data = data

        // Clears any slice highlighted on the earlier data before the redraw.
        requireView().findViewById<PieChart>(R.id.pie_chart_team_attendance).highlightValues(null)

        val values = requireView().findViewById<PieChart>(R.id.pie_chart_team_attendance).data
        for (set in values.dataSets) {
            set.setDrawValues(true)
        }
        requireView().findViewById<PieChart>(R.id.pie_chart_team_attendance).invalidate()

    }

    fun getAdapter():
            TeamAttendanceAdapter = mMyTeamAttendanceAdapter

    /**
     * Always asks for page 0. isRetry picks how failures show: true gives a snackbar that keeps
     * the current content, false gives the exception view. retryFor becomes the snackbar's retry
     * name and returns to onSnackRetryWithName.
     */
    private fun loadAttendance(
        date: Long?,
        state: String?,
        isRetry: Boolean = false,
        retryFor: String? = "fetchList"
    ) {
        mMyTeamAttendanceAdapter.setLoadingMore(true)
        if (snackbar != null)
            snackbar?.dismissSnackbar()
        mTeamAttendanceViewModel.fetchTeamAttendance(date, state, 0)
            .observe(this, (Observer { resource ->
                getAdapter().setLoadingMore(false)
                requireView().findViewById<View>(R.id.pb_team_attendance).visibility = View.GONE
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance).isRefreshing) requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance).isRefreshing =
                    false
                // A null resource or a transport error is kept apart from a server reply that
                // carries a failure status.
                if (resource == null || resource.isError) {
                    if (isRetry) {
                        showRetry = true
                        snackbar = showApiExceptionOnSnackBar(
                            parentView = requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance),
                            retryName = retryFor
                        )
                    } else {
                        showExceptionView(
                            requireView().findViewById<View>(R.id.layout_team_attendance_exception_view)
                        )
                    }
                } else if (resource.data?.status?.code != 1000) {
                    if (isRetry) {
                        showRetry = true
                        snackbar = showApiExceptionOnSnackBar(
                            parentView = requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance),
                            message = resource.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            retryName = retryFor,
                            showPlainMessage = true
                        )
                    } else {
                        showExceptionView(
                            requireView().findViewById<View>(R.id.layout_team_attendance_exception_view),
                            message = resource.data?.status?.desc,
                            isServerError = true
                        )
                    }
                } else {
                    // Cleared before the emptiness check, so an empty answer also leaves the local
                    // list empty.
                    attendanceItems.clear()
                    // With no content, the chart is hidden and the empty view shown; teamSummary
                    // and the map keep their earlier values.
                    if (resource.data?.responseObject == null || resource.data?.responseObject?.userAttendanceModelList?.content.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.layout_team_attendance_empty_view).visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.container_team_piechart).visibility = View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.layout_team_attendance_empty_view).visibility = View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.container_team_piechart).visibility = View.VISIBLE
                        teamSummary = resource.data?.responseObject
                        customerLocationMap =
                            teamSummary?.customerLocationModelMap ?: hashMapOf()

                        resource.data?.responseObject?.userAttendanceModelList?.content?.let {
                            attendanceItems.addAll(
                                it
                            )
                        }
                        stylePieChart()
                        updatePieChart()
                        // Paging starts over from this first page.
                        pageNumber = 0
                        // The response's last flag is passed straight to setHasMore.
                        setHasMore(resource.data?.responseObject?.userAttendanceModelList?.last ?: false)
                        bindList()
                    }
                }
            }))
    }

    /**
     * Shows the footer, then hides it only when the argument is true.
     */
    fun setHasMore(hasMore: Boolean) {
        getAdapter().setFooterHidden(false)
        if (hasMore) {
            getAdapter().setFooterHidden(true)
        }
    }

    /**
     * Reads the current selectedDate and selectedState, so a page always matches the filters of
     * the list it extends. On failure it lowers pageNumber and sets showRetry false, so the
     * snackbar retry asks for the same page again: page 2 fails, pageNumber drops to 1, retry
     * raises it back to 2.
     */
    private fun fetchAttendancePage(pageNo: Int) {

        if (snackbar != null && snackbar?.isShown == true)
            snackbar?.dismiss()
        getAdapter().setLoadingMore(true)
        mTeamAttendanceViewModel.fetchTeamAttendance(selectedDate, selectedState, pageNo)
            .observe(this, { resource ->
                getAdapter().setLoadingMore(false)
                if (resource == null || resource.isError) {
                    --pageNumber
                    showRetry = false
                    snackbar = showApiExceptionOnSnackBar(
                        parentView = requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance),
                        message = getString(R.string.unable_to_load_data),
                        retryName = "fetchList"
                    )
                } else if (resource.data?.status?.code != 1000) {
                    --pageNumber
                    showRetry = false
                    snackbar = showApiExceptionOnSnackBar(
                        parentView = requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance),
                        message = resource.data?.status?.desc,
                        retryName = "fetchList",
                        showPlainMessage = true
                    )
                } else {
                    val content =
                        resource.data?.responseObject?.userAttendanceModelList?.content
                    // Read before appending so the insert range starts at the old end: 20 items
                    // plus 10 new gives notifyItemRangeInserted(20, 10).
                    val positionStart: Int =
                        getAdapter().itemCount
                    content?.let {
                        attendanceItems.addAll(
                            content
                        )
                    }
                    setHasMore(
                        resource.data?.responseObject?.userAttendanceModelList?.last ?: false
                    )
                    // With nothing new, a full refresh still shows the footer change from
                    // setHasMore.
                    if (!content.isNullOrEmpty())
                        getAdapter().notifyItemRangeInserted(positionStart, content.size)
                    else {
                        getAdapter().notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Passes the shared list and map to the adapter, then attaches it to the RecyclerView.
     */
    private fun bindList() {
        mMyTeamAttendanceAdapter.updateData(
            attendanceItems,
            customerLocationMap
        )
        requireView().findViewById<RecyclerView>(R.id.rv_team_attendance_list).adapter = mMyTeamAttendanceAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Takes the non-retry path, so another failure brings the exception view back.
     */
    override fun onRetry() {
        requireView().findViewById<View>(R.id.pb_team_attendance).visibility =
            View.VISIBLE
        loadAttendance(selectedDate, selectedState)
    }

    /**
     * "sortFilterList" is handled the same as "fetchList". Nothing happens unless a snackbar was
     * shown. showRetry then picks a pull-to-refresh reload or a fetch of the next page, and the
     * refresh spinner is turned on by hand for the reload.
     */
    override fun onSnackRetryWithName(retryName: String?) {
        when (retryName) {
            "fetchList", "sortFilterList" -> {
                if (snackbar != null) {
                    if (showRetry) {
                        logError(
                            TAG,
                            "SnackBar RetryClick",
                            "SwipeToRefresh",
                            lifecycle.currentState
                        )
                        requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance).isRefreshing =
                            true
                        loadAttendance(selectedDate, selectedState, false, retryName)
                    } else {
                        logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                        pageNumber++
                        fetchAttendancePage(pageNumber)
                    }
                }
            }
        }
    }

    private fun initEmptyView() {
        requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.attendance_no_data)
        requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
            ContextCompat.getDrawable(
                context2,
                R.drawable.vector_table_empty
            )
        )
    }

    /**
     * A pull hides the exception view and reloads as a retry, so a new failure appears as a
     * snackbar.
     */
    private fun initSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance).setColorSchemeResources(
            R.color.colorAccent
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_team_attendance).setOnRefreshListener {
            requireView().findViewById<View>(R.id.layout_team_attendance_exception_view).visibility = View.GONE
            loadAttendance(selectedDate, selectedState, true)
        }
    }

    /**
     * Reads the spinner's selected item, not the position argument. A null key leaves the filter
     * as it is and loads nothing.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedTeamAttendanceState =
            requireView().findViewById<Spinner>(R.id.spinner_team_attendance_state).selectedItem as TeamAttendanceState
        selectedTeamAttendanceState.key?.let {
            selectedState = it
            requireView().findViewById<View>(R.id.pb_team_attendance).visibility = View.VISIBLE
            loadAttendance(selectedDate, selectedState, true)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //ignore
    }
}
