// Stand-in for the CalendarView library (com.github.kizitonwose:CalendarView), which no registry
// here serves. Written from the app's callers; only what they use.
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth

/** Holds the views of one inflated cell (a day, or a month header) for its binder. */
open class ViewContainer(val view: View)

/** Makes a container for each day view once, then binds a day to it each time it is shown. */
interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}

/** The same for a month's header (or footer) view. */
interface MonthHeaderFooterBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, month: CalendarMonth)
}
