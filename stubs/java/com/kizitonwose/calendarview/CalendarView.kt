// Stand-in for the CalendarView library (com.github.kizitonwose:CalendarView), which no registry
// here serves. Written from the app's callers; only what they use.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/**
 * A horizontal, month-by-month calendar. Each page is one month: the header view (layout
 * `app:cv_monthHeaderResource`) and the weeks of the month as rows of seven day views (layout
 * `app:cv_dayViewResource`), each bound by [monthHeaderBinder] and [dayBinder]. The months shown
 * run from the start to the end month given to [setup].
 */
open class CalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** Layout of one day cell. */
    var dayViewResource: Int = attrs?.getAttributeResourceValue(APP_NS, "cv_dayViewResource", 0) ?: 0
        set(value) { field = value; notifyCalendarChanged() }

    /** Layout of a month's header, or 0 for none. */
    var monthHeaderResource: Int = attrs?.getAttributeResourceValue(APP_NS, "cv_monthHeaderResource", 0) ?: 0
        set(value) { field = value; notifyCalendarChanged() }

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }

    /** Called with the month that comes to rest on screen after a scroll or a change of range. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var daysOfWeek: List<DayOfWeek> = DayOfWeek.values().toList()
    private val months = ArrayList<CalendarMonth>()
    private val monthLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    private var lastReportedMonth: CalendarMonth? = null

    init {
        layoutManager = monthLayoutManager
        PagerSnapHelper().attachToRecyclerView(this)
        adapter = MonthAdapter()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) reportVisibleMonth()
            }
        })
    }

    /**
     * Shows the months from [startMonth] to [endMonth]; each week row starts with the first of
     * [daysOfWeek] (the week order the rows use).
     */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, daysOfWeek: List<DayOfWeek>) {
        this.daysOfWeek = daysOfWeek
        this.startMonth = startMonth
        this.endMonth = endMonth
        buildMonths()
    }

    fun updateStartMonth(startMonth: YearMonth) {
        this.startMonth = startMonth
        buildMonths()
    }

    fun updateEndMonth(endMonth: YearMonth) {
        this.endMonth = endMonth
        buildMonths()
    }

    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) {
            monthLayoutManager.scrollToPositionWithOffset(index, 0)
            post { reportVisibleMonth() }
        }
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) smoothScrollToPosition(index)
    }

    /** The month of the first page on screen, or null before [setup]. */
    fun findFirstVisibleMonth(): CalendarMonth? {
        val position = monthLayoutManager.findFirstVisibleItemPosition()
        return months.getOrNull(position) ?: months.firstOrNull()
    }

    /** Binds again the month pages whose grid holds [date]. */
    fun notifyDateChanged(date: LocalDate) {
        months.forEachIndexed { index, month ->
            if (month.weekDays.any { week -> week.any { it.date == date } }) adapter?.notifyItemChanged(index)
        }
    }

    fun notifyMonthChanged(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) adapter?.notifyItemChanged(index)
    }

    /** Binds every day and header again. */
    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun buildMonths() {
        val start = startMonth ?: return
        val end = endMonth ?: return
        months.clear()
        var month = start
        while (!month.isAfter(end)) {
            months.add(CalendarMonth(month, weeksOf(month)))
            month = month.plusMonths(1)
        }
        lastReportedMonth = null
        notifyCalendarChanged()
        post { reportVisibleMonth() }
    }

    /** The weeks that cover [month]; days before and after it belong to the neighbour months. */
    private fun weeksOf(month: YearMonth): List<List<CalendarDay>> {
        val first = month.atDay(1)
        val offset = daysOfWeek.indexOf(first.dayOfWeek).coerceAtLeast(0)
        var date = first.minusDays(offset.toLong())
        val weeks = ArrayList<List<CalendarDay>>()
        while (weeks.isEmpty() || YearMonth.from(date) == month) {
            val week = ArrayList<CalendarDay>(7)
            repeat(7) {
                val owner = when {
                    YearMonth.from(date).isBefore(month) -> DayOwner.PREVIOUS_MONTH
                    YearMonth.from(date).isAfter(month) -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                week.add(CalendarDay(date, owner))
                date = date.plusDays(1)
            }
            weeks.add(week)
        }
        return weeks
    }

    private fun reportVisibleMonth() {
        val month = findFirstVisibleMonth() ?: return
        if (month != lastReportedMonth) {
            lastReportedMonth = month
            monthScrollListener?.invoke(month)
        }
    }

    private inner class MonthViewHolder(val root: LinearLayout) : ViewHolder(root) {
        var header: ViewContainer? = null
        var headerView: View? = null
        val rows = ArrayList<LinearLayout>()
        val dayContainers = ArrayList<ViewContainer?>()
        val dayViews = ArrayList<View>()
    }

    @Suppress("UNCHECKED_CAST")
    private inner class MonthAdapter : Adapter<MonthViewHolder>() {

        override fun getItemCount(): Int = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
            val root = LinearLayout(parent.context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return MonthViewHolder(root)
        }

        override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
            val month = months[position]
            val inflater = LayoutInflater.from(holder.root.context)

            if (monthHeaderResource != 0 && holder.headerView == null) {
                holder.headerView = inflater.inflate(monthHeaderResource, holder.root, false).also { holder.root.addView(it, 0) }
            }
            val headerBinder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            holder.headerView?.let { view ->
                if (headerBinder != null) {
                    val container = holder.header ?: headerBinder.create(view).also { holder.header = it }
                    headerBinder.bind(container, month)
                }
            }

            // one row of seven day views a week; rows the month does not need are hidden
            while (holder.rows.size < month.weekDays.size) {
                val row = LinearLayout(holder.root.context)
                row.orientation = LinearLayout.HORIZONTAL
                repeat(7) {
                    val dayView = if (dayViewResource != 0) inflater.inflate(dayViewResource, row, false) else View(row.context)
                    row.addView(dayView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    holder.dayViews.add(dayView)
                    holder.dayContainers.add(null)
                }
                holder.rows.add(row)
                holder.root.addView(row)
            }
            holder.rows.forEachIndexed { index, row ->
                row.visibility = if (index < month.weekDays.size) View.VISIBLE else View.GONE
            }

            val binder = dayBinder as DayBinder<ViewContainer>? ?: return
            month.weekDays.forEachIndexed { weekIndex, week ->
                week.forEachIndexed { dayIndex, day ->
                    val cell = weekIndex * 7 + dayIndex
                    val container = holder.dayContainers[cell]
                        ?: binder.create(holder.dayViews[cell]).also { holder.dayContainers[cell] = it }
                    binder.bind(container, day)
                }
            }
        }
    }

    private companion object {
        const val APP_NS = "http://schemas.android.com/apk/res-auto"
    }
}
