/*
 * Shows one month of the user's attendance as a calendar grid, tints days marked absent or
 * carrying a leave request, and shows a detail card for the tapped day. Each month change, retry
 * or refresh signal calls fetchAttendance with that month's UTC bounds. The response refills
 * absentDates and leaveRequestsByDay, keyed by strings from the helper's UTC date formatter, and
 * then the calendar is rebound. The day binder and bindLeaveStatusCard format a LocalDate with
 * that same formatter to look up those maps, so every key must come from it. selectedDate is
 * shared by the binder, which tints the selected cell, and by selectDate, which rebinds only the
 * old and new cells. View models are created in onCreate, before onViewCreated wires the calendar,
 * listeners and observers and makes the first fetch.
 */
package com.elvavel.app.features.attendance.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.facebook.shimmer.ShimmerFrameLayout
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.attendance.model.LeaveRequestStatusItem
import com.elvavel.app.features.attendance.model.SelfAttendanceRequestBody
import com.elvavel.app.features.attendance.view.activity.MyClockInOutActivity
import com.elvavel.app.attendance.adapter.CalendarAdapter
import com.elvavel.app.attendance.adapter.CalendarEvent
import com.elvavel.app.attendance.viewmodel.ProgressViewModel
import com.elvavel.app.attendance.viewmodel.SelfAttendanceViewModel
import com.elvavel.app.attendance.viewmodel.SubmitStateViewModel
import com.elvavel.app.utils.AppDisplayHelper

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields

/**
 * Uses baseActivity, helper, showApiException and onRetry from BaseFragment. Every view lookup
 * goes through requireView(), which throws when there is no view, so these methods may run only
 * while the fragment's view exists.
 */
class LeaveCalendarFragment : BaseFragment() {

    // ─── ViewModels ──────────────────────────────────────────────────────────
    lateinit var calendarFragmentViewModel: SelfAttendanceViewModel
    /**
     * Activity-scoped, so it is shared with the host activity. Any value its loading LiveData
     * emits triggers a refetch of the current month.
     */
    lateinit var attendanceActivityViewModel: ProgressViewModel
    /**
     * Scoped to the parent fragment. It stays null when this fragment has no parent, and then no
     * refresh observer is registered.
     */
    private var leaveRefreshViewModel: SubmitStateViewModel? = null
    /**
     * The LiveData from the latest request. Its observers are removed before the next request, so
     * a late response for a month already left behind cannot overwrite the maps.
     */
    private var attendanceLiveData: LiveData<*>? = null

    /**
     * Must be injected before onCreate, because initViewModel reads it there and reading a
     * lateinit property before assignment throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    // ─── State ────────────────────────────────────────────────────────────────
    private val today = LocalDate.now()
    /**
     * Short month-and-year pattern; only the month scroll listener formats with it.
     */
    private val monthYearFormatter = DateTimeFormatter.ofPattern("MMM yyyy")

    // key = date, value = list of calendar events
    private val leaveRequestsByDate: MutableMap<LocalDate, List<CalendarEvent>> = mutableMapOf()
    /**
     * Null until the first tap or the posted selection of today. The day binder compares each
     * bound date against it to pick the selected tint.
     */
    private var selectedDate: LocalDate? = null
    /**
     * Month whose data is shown. It is set in onViewCreated and by the arrow buttons, and read by
     * every refetch and by the clock in/out button, all of which do nothing while it is null.
     */
    private var currentMonth: YearMonth? = null

    // Holds adapter reference so we can notify changes after selectDate
    private val dayAdapter = CalendarAdapter {}

    /**
     * Keys are UTC-formatted attendance dates, and the only value written is "ABSENT". The map is
     * cleared and refilled on each successful response.
     */
    private var absentDates: MutableMap<String, String> = mutableMapOf()
    /**
     * Holds one leave request per formatted start date. A later request with the same start date
     * replaces the earlier one, and the days after the start of a multi-day leave get no key.
     */
    private var leaveRequestsByDay: MutableMap<String, LeaveRequestStatusItem> = mutableMapOf()
    /**
     * Full month name; callers append a space and the year to build the header text.
     */
    private val monthNameFormatter =
        DateTimeFormatter.ofPattern("MMMM")

    // ─────────────────────────────────────────────────────────────────────────
    // DayBinder  — Kizitonwose API:  create / bind   (NOT onCreateViewHolder)
    // ─────────────────────────────────────────────────────────────────────────

    inner class DayContainer(view: View) : ViewContainer(view) {
        // Day number text. Its background holds the absent fill or the leave oval.
        val dayTextView: TextView = view.findViewById(R.id.exFiveDayText)
        // Frame around the day text. The binder casts its background to GradientDrawable to
        // recolour it, so the layout must give it a shape drawable background.
        val dayLayout: FrameLayout = view.findViewById(R.id.fl_textView)
        // Set by bind before the cell can be clicked; the click handler reads it to learn which
        // date was tapped.
        lateinit var day: CalendarDay

        init {
            view.setOnClickListener {
                // Leading and trailing days of neighbouring months ignore taps, so only this
                // month's dates can become selectedDate.
                if (day.owner == DayOwner.THIS_MONTH) {
                    selectDate(day.date)
                }
            }
        }
    }

    /**
     * Inserts an alpha byte after the hash. With alpha 0.5, Math.round(127.5) = 128, which is hex
     * "80", so "#CC0000" becomes "#80CC0000". Values below 16 get a leading zero so the byte stays
     * two digits. A colour that already has eight hex digits would become ten digits, which
     * Color.parseColor rejects, so both call sites wrap the result in try.
     */
    private fun applyAlpha(
        color: String,
        alpha: Double = 0.5
    ): String {
        val alphaHex =
            java.lang.Long.toHexString(Math.round(alpha * 255))

        return color.replace("#", "#${if (alphaHex.length == 1) "0" + alphaHex else alphaHex}")
    }

    /**
     * DayOfWeek.values() runs MONDAY..SUNDAY with ordinals 0..6. The array is rotated so the
     * locale's first day comes first. For example, a SUNDAY start (ordinal 6) gives [SUNDAY] +
     * MONDAY..SATURDAY.
     */
    private fun getDaysOfWeekOrdered(): Array<DayOfWeek> {
        val firstDay =
            WeekFields.of(Locale.getDefault()).firstDayOfWeek
        val days = DayOfWeek.values()

        return if (firstDay == DayOfWeek.MONDAY) {
            days
        } else {
            days.sliceArray(firstDay.ordinal..days.lastIndex) +
                    days.sliceArray(0 until firstDay.ordinal)
        }
    }

    /**
     * Installs the binder that the calendar uses to create and fill every day cell. It reads
     * absentDates, leaveRequestsByDay and selectedDate at bind time, so rebinding after any of
     * them changes redraws the cell.
     */
    private fun setupDayBinder() {

        val calendarView: CalendarView =
            requireView().findViewById(R.id.exFiveCalendar)

        calendarView.dayBinder = object : DayBinder<DayContainer> {

            override fun create(view: View): DayContainer {
                return DayContainer(view)
            }

            // Cells are reused across dates, so every branch sets the text colour, the text
            // background and the frame colour explicitly instead of relying on what an earlier
            // date left behind.
            override fun bind(container: DayContainer, day: CalendarDay) {

                // Stored first so the click listener sees the date of the current binding.
                container.day = day

                val tv = container.dayTextView
                val layout = container.dayLayout
                tv.text = day.date.dayOfMonth.toString()

                if (day.owner == DayOwner.THIS_MONTH) {

                    tv.visibility = View.VISIBLE

                    // Builds the same key the fetch uses: UTC midnight of this date in epoch
                    // milliseconds, formatted with the helper's UTC formatter. A server date
                    // matches only if it formats to the same string.
                    val formattedDate = helper
                        .getDateFormatterInUTC()
                        .format(
                            day.date
                                .atStartOfDay(ZoneId.of("UTC"))
                                .toInstant()
                                .epochSecond * 1000L
                        )

                    // An absent mark wins over any leave request on the same date. The light red
                    // fill goes on the text view, while the frame stays white, or turns
                    // half-transparent red when the day is selected.
                    if (absentDates[formattedDate] == "ABSENT") {

                        tv.setTextColor(
                            ContextCompat.getColor(
                                baseActivity,
                                R.color.black
                            )
                        )

                        tv.setBackgroundResource(
                            R.drawable.background_corner_fill_light_red
                        )

                        if (selectedDate == day.date) {

                            try {
                                // Selected absent day: #CC0000 at alpha 0.5 becomes #80CC0000.
                                val parsedColor = Color.parseColor(applyAlpha("#CC0000"))
                                (layout.background as GradientDrawable).setColor(parsedColor)
                            } catch (e: Exception) {
                                // ignore
                            }

                        } else {

                            (layout.background as GradientDrawable).setColor(
                                ContextCompat.getColor(
                                    baseActivity,
                                    R.color.white
                                )
                            )
                        }

                    }

                    else if (leaveRequestsByDay.containsKey(formattedDate)) {

                        // Palette colour of the leave type for this day, or null.
                        val color = leaveRequestsByDay[formattedDate]
                            ?.leaveModel?.paletteColor

                        // Without a palette color, the day gets no oval and a white cell.
                        tv.setBackgroundResource(android.R.color.transparent)
                        (layout.background as GradientDrawable).setColor(
                            ContextCompat.getColor(
                                baseActivity,
                                R.color.white
                            )
                        )
                        if (color != null) {

                            val parsedColor = Color.parseColor(color)
                            // Oval filled with the full leave colour. It becomes the text
                            // background at the end of this block, after the frame colour has been
                            // chosen.
                            val shape = GradientDrawable().apply {
                                setColor(parsedColor)
                                shape = GradientDrawable.OVAL
                            }

                            if (selectedDate == day.date) {

                                // When the selected day is today, binding also redraws the detail
                                // card, in addition to the calls from selectDate and the fetch
                                // observer.
                                if (today == day.date) {
                                    bindLeaveStatusCard(day.date)
                                }

                                try {
                                    // Selected leave day: the frame takes the leave colour at
                                    // alpha 0.5 behind the full-colour oval.
                                    val parsedColor = Color.parseColor(applyAlpha(color))
                                    (layout.background as GradientDrawable).setColor(parsedColor)
                                } catch (e: Exception) {
                                    // ignore
                                }

                            } else {

                                (layout.background as GradientDrawable).setColor(
                                    ContextCompat.getColor(
                                        baseActivity,
                                        R.color.white
                                    )
                                )
                            }

                            // Replaces the transparent background set above, so only leave days
                            // with a colour show an oval.
                            tv.background = shape

                        }

                        tv.setTextColor(
                            ContextCompat.getColor(
                                baseActivity,
                                R.color.black
                            )
                        )

                    }

                    else {

                        // Days with neither mark get a clear background, black text and a white
                        // frame, undoing whatever an earlier date bound to this cell set.
                        tv.setBackgroundResource(android.R.color.transparent)

                        tv.setTextColor(
                            ContextCompat.getColor(
                                baseActivity,
                                R.color.black
                            )
                        )

                        (layout.background as GradientDrawable).setColor(
                            ContextCompat.getColor(
                                baseActivity,
                                R.color.white
                            )
                        )
                    }

                } else {

                    // Reset days outside the current month
                    tv.background = null
                    tv.setBackgroundResource(android.R.color.transparent)

                    // Hidden rather than greyed out. The click handler also ignores these days, so
                    // only this month's dates can be seen or selected.
                    tv.visibility = View.GONE

                    (layout.background as GradientDrawable).setColor(
                        ContextCompat.getColor(
                            baseActivity,
                            R.color.white
                        )
                    )
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // MonthHeaderFooterBinder — binds the day-of-week legend row
    // ─────────────────────────────────────────────────────────────────────────

    class MonthHeaderContainer(view: View) : ViewContainer(view) {
        /**
         * Row of day-of-week labels. Each child must be a TextView, and there can be at most
         * seven, since the child index is used as an index into daysOfWeek.
         */
        val legendLayout: LinearLayout = view.findViewById(R.id.legendLayout)
    }

    /**
     * Sets both the scroll listener and the header binder on the same calendar view. daysOfWeek
     * must be the same order that was passed to setup, so that the labels line up with the day
     * columns.
     */
    private fun setupMonthBinders(daysOfWeek: Array<DayOfWeek>) {

        val calendarView: CalendarView =
            requireView().findViewById(R.id.exFiveCalendar)

        // header (Month Name)
        calendarView.monthScrollListener = { calendarMonth ->

            val monthName = monthNameFormatter.format(calendarMonth.yearMonth) +
                    " " +
                    calendarMonth.yearMonth.year

            requireView()
                .findViewById<TextView>(R.id.exFiveMonthYearText)
                .text = monthName

            monthYearFormatter.format(calendarMonth.yearMonth)
        }

        // Calendar header: day-of-week legend
        calendarView.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthHeaderContainer> {

            override fun bind(container: MonthHeaderContainer, month: CalendarMonth) {

                val header = container.legendLayout

                // Prevent rebinding again and again
                if (header.tag == null) {

                    // The tag marks this legend as filled, so a reused header keeps its labels.
                    // Because daysOfWeek never changes, later months need no relabelling.
                    header.tag = month.yearMonth

                    for (i in 0 until container.legendLayout.childCount) {

                        val tv = container.legendLayout.getChildAt(i) as TextView

                        // English short names in upper case, so MONDAY gives "MON" whatever the
                        // device language. Only the order follows the locale.
                        tv.text = daysOfWeek[i]
                            .getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                            .uppercase(Locale.ENGLISH)

                        tv.setTextColor(ContextCompat.getColor(baseActivity, R.color.black))
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    }
                }
            }

            override fun create(view: View): MonthHeaderContainer {
                return MonthHeaderContainer(view)
            }
        }
    }

    /**
     * Epoch milliseconds of UTC midnight on the first day of the month, regardless of the device
     * time zone.
     */
    private fun getMonthStartMillis(month: YearMonth): Long {
        return month.atDay(1)
            .atStartOfDay(ZoneId.of("UTC"))
            .toInstant()
            .epochSecond * 1000
    }

    /**
     * Epoch milliseconds of the last whole second of the month in UTC: midnight after the last
     * day, minus 1000 ms. For a 30-day month that is 30 × 86,400,000 − 1,000 = 2,591,999,000 ms
     * after the start value.
     */
    private fun getMonthEndMillis(month: YearMonth): Long {
        return month.atEndOfMonth()
            .atStartOfDay(ZoneId.of("UTC"))
            .plusDays(1)
            .toInstant()
            .epochSecond * 1000 - 1000
    }

    /**
     * Hides the content behind the shimmer and posts the range along with the device's UTC offset.
     * On success it rebuilds both maps and rebinds the calendar and the card. startTime and
     * endTime are the epoch milliseconds from getMonthStartMillis and getMonthEndMillis.
     */
    private fun fetchAttendance(startTime:Long,endTime:Long) {
        showContentOrLoader(false)

        val calendar: Calendar = Calendar.getInstance(
            TimeZone.getDefault(),
            Locale.getDefault()
        )

        val timeZone = calendar.timeZone

        // rawOffset excludes daylight saving, and integer division gives whole minutes. For
        // example, UTC+5:30 is 19,800,000 ms, which gives 330, and UTC−5 gives −300.
        val offsetMinutes = timeZone.rawOffset / 60000


        val body = SelfAttendanceRequestBody(
            startDate = startTime,
            endDate = endTime,
            timezone = offsetMinutes
        )

        // Detaching the previous request's LiveData keeps only the latest month's response wired
        // to the maps.
        attendanceLiveData?.removeObservers(viewLifecycleOwner)
        val liveData = calendarFragmentViewModel.submitSelfAttendance(body)
        attendanceLiveData = liveData
        liveData
            .observe(viewLifecycleOwner) { responseObject ->

                if (responseObject == null || responseObject.isError || responseObject.data?.status?.code != 1000) {
                    // Reached for a null response, an error, or any status code other than 1000.
                    // Both the content and the loader are hidden and the exception view is shown,
                    // while the maps keep the data from the last success.
                    requireView().findViewById<NestedScrollView>(R.id.root_scrollview).visibility = View.GONE
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
                    showApiException(requireView().findViewById(R.id.layout_calendar_exception_view))
                    return@observe
                }
                // Data cannot be null here, because null data already fails the 1000 check above;
                // the elvis only narrows the type.
                val result = responseObject.data ?: return@observe
                // 1. Clear previous data
                absentDates.clear()
                // Both maps are emptied first so that marks from the previously shown month do not
                // linger.
                leaveRequestsByDay.clear()

                // 2. Process daily attendance (ABSENT days)
                result.responseObject?.dailyAttendanceModels?.forEach { day ->
                    if (day?.attendanceStatus == "ABSENT") {
                        // attendanceDate is converted to epoch milliseconds and formatted in UTC,
                        // the same way the binder builds its keys.
                        day?.attendanceDate?.toLong()?.let { epochMillis ->
                            val formattedDate = helper.getDateFormatterInUTC().format(epochMillis)
                            absentDates[formattedDate] = "ABSENT"
                        }
                    }
                }

                // 3. Process leave requests, keyed by formatted leave start date
                result.responseObject?.leaveRequestModels?.forEach { leave ->

                    letIfBothNotNull(leave?.leaveStartDate, leave) { startDate, leaveItem ->
                        val formattedDate = helper.getDateFormatterInUTC().format(startDate)
                        // put replaces any earlier request with the same start date.
                        leaveRequestsByDay.put(formattedDate,leaveItem)
                    }

                }
                // Once both maps are rebuilt, the grid is revealed, the card is redrawn for the
                // selected date, and then every day cell is rebound.
                showContentOrLoader(true)
                selectedDate?.let { bindLeaveStatusCard(it) }
                // Refresh calendar
                requireView().findViewById<CalendarView>(R.id.exFiveCalendar).notifyCalendarChanged()
            }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Click listeners
    // ─────────────────────────────────────────────────────────────────────────

    private fun setupClickListeners() {

        // Moves the one-month range back by one month. The start is moved first, so the start
        // month never comes after the end month between the two calls. The header, currentMonth
        // and a fetch follow.
        requireView().findViewById<ImageView>(R.id.exFivePreviousMonthImage)
            .setOnClickListener {

                val calendar =
                    requireView().findViewById<CalendarView>(R.id.exFiveCalendar)

                // Null while the calendar has no visible month yet, in which case the tap does
                // nothing.
                val firstVisible = calendar.findFirstVisibleMonth()
                if (firstVisible != null) {

                    val previousMonth = firstVisible.yearMonth.minusMonths(1)

                    calendar.updateStartMonth(previousMonth)

                    calendar.updateEndMonth(previousMonth)
                    calendar.smoothScrollToMonth(previousMonth)

                    val monthName = monthNameFormatter.format(previousMonth) +
                            " " +
                            previousMonth.year

                    requireView()
                        .findViewById<TextView>(R.id.exFiveMonthYearText)
                        .text = monthName

                    currentMonth = previousMonth
                    fetchAttendance(getMonthStartMillis(previousMonth),getMonthEndMillis(previousMonth))
                }
            }

        // Mirrors the previous button, but the end month moves first, so the start never passes
        // the end between the two calls.
        requireView().findViewById<ImageView>(R.id.exFiveNextMonthImage)
            .setOnClickListener {

                val calendar =
                    requireView().findViewById<CalendarView>(R.id.exFiveCalendar)

                val firstVisible = calendar.findFirstVisibleMonth()
                if (firstVisible != null) {

                    val nextMonth = firstVisible.yearMonth.plusMonths(1)

                    calendar.updateEndMonth(nextMonth)

                    calendar.updateStartMonth(nextMonth)
                    calendar.smoothScrollToMonth(nextMonth)

                    val monthName = monthNameFormatter.format(nextMonth) +
                            " " +
                            nextMonth.year

                    requireView()
                        .findViewById<TextView>(R.id.exFiveMonthYearText)
                        .text = monthName
                    currentMonth = nextMonth
                    fetchAttendance(getMonthStartMillis(nextMonth),getMonthEndMillis(nextMonth))
                }
            }
        // Passes the shown month's UTC bounds to the clock in/out screen. The receiving activity
        // must read these exact keys, including the capitals in endTimeOFMonth.
        requireView().findViewById<TextView>(R.id.tv_clock_in_out).setOnClickListener {
            val month = currentMonth
            if (month != null) {
                val intent = Intent(baseActivity, MyClockInOutActivity::class.java)
                intent.putExtra("startTimeOfMonth", getMonthStartMillis(month))
                intent.putExtra("endTimeOFMonth", getMonthEndMillis(month))
                startActivity(intent)
            }
        }
    }


    // ─────────────────────────────────────────────────────────────────────────
    // ViewModel observers
    // ─────────────────────────────────────────────────────────────────────────

    private fun observeViewModels() {
        // Both observers use the fragment as owner. Any emission from this activity-scoped loading
        // data refetches, even false or null. LiveData delivers an already-set value on
        // registration, so a fetch may start right away.
        attendanceActivityViewModel.loading.observe(this) {
            currentMonth?.let { month ->
                fetchAttendance(getMonthStartMillis(month), getMonthEndMillis(month))
            }
        }
        // Registered only when there is a parent fragment. Only a true value triggers the refetch.
        leaveRefreshViewModel?.loading?.observe(this) { loading ->
            if (loading == true) {
                currentMonth?.let { month ->
                    fetchAttendance(getMonthStartMillis(month), getMonthEndMillis(month))
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Date selection
    // ─────────────────────────────────────────────────────────────────────────

    private fun selectDate(date: LocalDate) {
        // Re-tapping the selected date does nothing. Otherwise only the old and new cells are
        // rebound, so the old one loses its selected tint and the new one gains it.
        if (selectedDate != date) {
            val old = selectedDate
            selectedDate = date
            // Partial refresh: only re-bind changed dates
            old?.let { requireView().findViewById<CalendarView>(R.id.exFiveCalendar).notifyDateChanged(it) }
            requireView().findViewById<CalendarView>(R.id.exFiveCalendar).notifyDateChanged(date)

            // Show leave card for clicked date
            bindLeaveStatusCard(date)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // UI helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun showContentOrLoader(showContent: Boolean) {
        // The exception view is hidden on every switch, so a retry clears the error screen before
        // loading.
        requireView().findViewById<View>(R.id.layout_calendar_exception_view).visibility = View.GONE

        if (showContent) {
            requireView().findViewById<NestedScrollView>(R.id.root_scrollview).visibility = View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
        } else {
            requireView().findViewById<NestedScrollView>(R.id.root_scrollview).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE

            val leaveContainer =
                requireView().findViewById<ConstraintLayout>(R.id.cl_leave_status)

            // The detail card is hidden while loading. The fetch observer redraws it for the
            // selected date once data arrives.
            leaveContainer.visibility = View.GONE
        }

    }

    /**
     * Shows the absence or leave request details for the given date.
     */
    private fun bindLeaveStatusCard(date: LocalDate) {
        // The adapter's events are replaced by the entry for this date in leaveRequestsByDate, or
        // cleared when there is none.
        dayAdapter.events.clear()
        dayAdapter.events.addAll(leaveRequestsByDate[date] ?: emptyList())
        dayAdapter.notifyDataSetChanged()
        // Same UTC key as the day binder and the fetch observer, so the card agrees with the cell
        // tint. For absent days it is also shown as the date text.
        val formattedDate = helper
            .getDateFormatterInUTC()
            .format(
                date
                    .atStartOfDay(ZoneId.of("UTC"))
                    .toInstant()
                    .epochSecond * 1000L
            )

        // Absence wins over leave, as in the day binder. The card shows the formatted date and the
        // absent label, with the comment and status hidden.
        if (absentDates[formattedDate] == "ABSENT") {
            val leaveContainer =
                requireView().findViewById<ConstraintLayout>(R.id.cl_leave_status)

            leaveContainer.visibility = View.VISIBLE
            // set date text
            requireView().findViewById<TextView>(R.id.pl_item_date_range).text = formattedDate

            // Leave type text
            requireView().findViewById<TextView>(R.id.pl_item_name).text =
                baseActivity.resources.getString(R.string.item_day_status_absent)

            requireView()
                .findViewById<TextView>(R.id.pl_item_name)
                .setTextColor(
                    ContextCompat.getColor(baseActivity, R.color.light_Red)
                )


            // Comment hide
            requireView().findViewById<TextView>(R.id.pl_item_days).visibility = View.GONE

            // Status hide
            requireView().findViewById<TextView>(R.id.pl_list_item_status).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_pl_item_status).visibility = View.GONE
            return
        }
        else {

            // Leave branch. The card is hidden when the leave type has no palette colour, which
            // matches the day binder drawing no oval in that case.
            if(leaveRequestsByDay.containsKey(formattedDate)){

                val leaveItem = leaveRequestsByDay[formattedDate] ?: run {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_leave_status).visibility = View.GONE
                    return
                }

                val leaveContainer =
                    requireView().findViewById<ConstraintLayout>(R.id.cl_leave_status)

                leaveContainer.visibility = View.VISIBLE

                // Show comment
                requireView().findViewById<TextView>(R.id.pl_item_days)
                    .visibility = View.VISIBLE
                val colorString = leaveItem.leaveModel?.paletteColor ?: run {
                    leaveContainer.visibility = View.GONE
                    return
                }
                val parsedColor = Color.parseColor(colorString)
                // Date
                val startDateText = leaveItem.leaveStartDate?.let {
                    helper.formatDefaultDate(it)
                } ?: ""

                val endDateText = leaveItem.leaveEndDate?.let {
                    helper.formatDefaultDate(it)
                } ?: ""

                requireView().findViewById<TextView>(R.id.pl_item_date_range).text =
                    String.format(
                        baseActivity.getString(R.string.team_leave_period_value_format), startDateText, endDateText
                    )

                // Leave type
                requireView().findViewById<TextView>(R.id.pl_item_name).text =
                    leaveItem.leaveModel?.leaveCategory
                requireView().findViewById<TextView>(R.id.pl_item_name)
                    .setTextColor(parsedColor)

                // Comment
                leaveItem.leaveRequestDescription?.let { comment->
                    requireView().findViewById<TextView>(R.id.pl_item_days).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.pl_item_days).text = comment
                } ?: run{
                    // Runs only when the description is null, because otherwise the let block
                    // above returns Unit, which is not null.
                    requireView().findViewById<TextView>(R.id.pl_item_days).visibility = View.GONE
                }

                // Status

                leaveItem.leaveStatus?.let { statusKey ->

                    requireView().findViewById<TextView>(R.id.pl_list_item_status).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_pl_item_status).visibility = View.VISIBLE
                    // Unknown status keys fall back to the overdue icon, the same icon as
                    // REJECTED.
                    requireView().findViewById<ImageView>(R.id.img_pl_item_status).setImageDrawable(
                        when (statusKey) {
                            "CANCELLED" ->
                                ContextCompat.getDrawable(baseActivity, R.drawable.ic_cross_red)

                            "APPLIED" ->
                                ContextCompat.getDrawable(baseActivity, R.drawable.ic_pending)

                            "REJECTED" ->
                                ContextCompat.getDrawable(baseActivity, R.drawable.ic_overdue)

                            "APPROVED" ->
                                ContextCompat.getDrawable(baseActivity, R.drawable.ic_approved)

                            else ->
                                ContextCompat.getDrawable(baseActivity, R.drawable.ic_overdue)
                        }
                    )
                    // The tint is cleared for every other status, because these views are reused
                    // for each selected date.
                    if (statusKey == "CANCELLED") {
                        requireView().findViewById<ImageView>(R.id.img_pl_item_status).setColorFilter(ContextCompat.getColor(baseActivity,R.color.purple),
                            PorterDuff.Mode.SRC_IN)
                    }else{
                        requireView().findViewById<ImageView>(R.id.img_pl_item_status).colorFilter = null
                    }


                    requireView().findViewById<TextView>(R.id.pl_list_item_status).text = helper.getLeaveStatusLabel(statusKey,baseActivity)
                    // The text colour comes from getStatusColor, which uses the same keys as the
                    // icons above.
                    requireView().findViewById<TextView>(R.id.pl_list_item_status).setTextColor(getStatusColor(baseActivity,statusKey))
                } ?: run {
                    // Status hide
                    requireView().findViewById<TextView>(R.id.pl_list_item_status).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.img_pl_item_status).visibility = View.GONE
                }

            }else{
                val leaveContainer =
                    requireView().findViewById<ConstraintLayout>(R.id.cl_leave_status)
                // Dates with no absent or leave mark hide the card.
                leaveContainer.visibility = View.GONE
            }
            return
        }
    }

    /**
     * Maps a status key to a colour; unknown keys get black.
     */
    private fun getStatusColor(context: Context, status: String): Int {
        return when (status) {
            "APPROVED" -> ContextCompat.getColor(context, R.color.light_green)
            "APPLIED" -> ContextCompat.getColor(context, R.color.orange)
            "REJECTED" -> ContextCompat.getColor(context, R.color.light_Red)
            "CANCELLED" -> ContextCompat.getColor(context, R.color.purple)
            else -> ContextCompat.getColor(context, R.color.black)
        }
    }

    /**
     * Reloads the shown month with the same bounds the arrow buttons use.
     */
    override fun onRetry() {
        super.onRetry()
        currentMonth?.let { month ->
            fetchAttendance(getMonthStartMillis(month), getMonthEndMillis(month))
        }
    }
    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────
    fun initViewModel() {
        // Uses three scopes: the parent fragment for the refresh signal, this fragment for the
        // request view model, and the activity for the loading signal. The parent one is skipped
        // when there is no parent.
        parentFragment?.let {
            leaveRefreshViewModel = ViewModelProvider(
                it,
                viewModelFactory
            )[SubmitStateViewModel::class.java]
        }

        calendarFragmentViewModel =
            ViewModelProvider(this, viewModelFactory)[SelfAttendanceViewModel::class.java]

        attendanceActivityViewModel =
            ViewModelProvider(baseActivity, viewModelFactory)[ProgressViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so observeViewModels and fetchAttendance find the view models
        // already initialized.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_leave_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val daysOfWeek = getDaysOfWeekOrdered()

        val currentMonth = YearMonth.now()

        val calendarView = requireView().findViewById<CalendarView>(R.id.exFiveCalendar)

        // Start and end are the same month, so the grid shows exactly one month. The arrow buttons
        // shift both ends together.
        calendarView.setup(currentMonth, currentMonth, daysOfWeek.toList())

        calendarView.scrollToMonth(currentMonth)

        // Only on a fresh creation. The posted call runs after this method returns, so the day
        // binder below is already installed when today is selected.
        if (savedInstanceState == null) {
            calendarView.post {
                selectDate(today)
            }
        }

        setupDayBinder()
        setupMonthBinders(daysOfWeek)

        // click listeners
        setupClickListeners()

        // Set before observeViewModels, so a value delivered on registration can already fetch
        // this month. The local variable of the same name shadows the field.
        this.currentMonth = currentMonth

        observeViewModels()

        // initial API call
        fetchAttendance(
            getMonthStartMillis(currentMonth),
            getMonthEndMillis(currentMonth)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
