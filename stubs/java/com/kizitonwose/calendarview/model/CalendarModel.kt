// Stand-in for the CalendarView library (com.github.kizitonwose:CalendarView), which no registry
// here serves. Written from the app's callers; only what they use.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** Which month of the grid a day cell belongs to: the shown month or a neighbour's. */
enum class DayOwner {
    PREVIOUS_MONTH,
    THIS_MONTH,
    NEXT_MONTH
}

/** One cell of a month grid. */
data class CalendarDay(val date: LocalDate, val owner: DayOwner) {
    val day: Int get() = date.dayOfMonth
}

/** One month of the calendar: its weeks, each a row of seven days in the set week order. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int get() = yearMonth.year
    val month: Int get() = yearMonth.monthValue
}
