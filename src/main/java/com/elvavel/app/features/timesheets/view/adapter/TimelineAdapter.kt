/*
 * Shows a list of time periods, where each row is labelled from its start date according to the
 * chosen scale (days, weeks or months), shows its total duration, and is highlighted when flagged
 * current. setData stores the list and scale and derives selectedIndex from the is_current flags.
 * A row click reports the position, moves the flag from the previously selected item to the
 * clicked one, and notifies both rows so bind redraws their backgrounds. Both helper and context
 * must be available before rows can bind.
 */
package com.elvavel.app.features.timesheets.view.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.approval.status.DurationUnit
import com.elvavel.app.features.timesheets.model.TimelineModel
import com.elvavel.app.utils.AppDisplayHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.extensions.LayoutContainer

class TimelineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's own list object, so the is_current changes made on click also change the
     * caller's items.
     */
    private var timelineItems: MutableList<TimelineModel?> = ArrayList()
    private var context: Context? = null
    private var itemClickListener: ((Int) -> Unit)? = null
    /**
     * Must be assigned before any row binds, since bind uses it for parsing and duration
     * formatting.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * -1 means no row has been chosen yet. After setData it is a valid index whenever the list is
     * non-empty.
     */
    private var selectedIndex: Int = -1
    private var timeScale: DurationUnit = DurationUnit.DAYS

    /**
     * Parses dateString as yyyy-MM-dd and reformats it with pattern, using a new SimpleDateFormat
     * in the default locale. An empty or unparsable string yields an empty result.
     */
    private fun formatDate(
        displayHelper: AppDisplayHelper,
        pattern: String,
        dateString: String,
    ): String {
        val parsedDate = displayHelper.parseDate(dateString, "yyyy-MM-dd") ?: return ""
        val convertedSdf = SimpleDateFormat(pattern)
        return convertedSdf.format(parsedDate)
    }

    /**
     * If several items are flagged current, the last one wins. The fallback to 0 applies while
     * no index has been chosen yet or the kept index lies past the end of the list, because
     * selectedIndex is not reset before the scan.
     */
    private fun updateSelectedIndex() {
        timelineItems.forEachIndexed { index, item ->
            if (item?.is_current == true) {
                selectedIndex = index
            }
        }
        if (selectedIndex == -1 || selectedIndex >= timelineItems.size) {
            selectedIndex = 0
        }
    }

    /**
     * Replaces the list and scale and recomputes the selection without notifying RecyclerView, so
     * the caller must refresh the views.
     */
    fun setData(
        data: MutableList<TimelineModel?>,
        tabType: DurationUnit,
    ) {
        timelineItems = data
        timeScale = tabType
        updateSelectedIndex()
    }

    fun setItemClickListener(mIListItemClickListener: (Int) -> Unit) {
        itemClickListener = mIListItemClickListener
    }

    override fun getItemCount(): Int = timelineItems.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = timelineItems[position]
        (holder as? TimelineViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        context = parent.context
        return TimelineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_layout_timesheet_dates, parent, false))
    }

    inner class TimelineViewHolder(
        override val containerView: View,
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(data: TimelineModel?) {
            UiExtensions.letIfBothNotNull(data, context) { timeLineItem, context ->
                containerView.findViewById<LinearLayout>(R.id.timeline_item_bg)?.background = ContextCompat.getDrawable(context, R.drawable.background_grey_border_timesheets)
                if (timeLineItem.is_current == true) {
                    containerView.findViewById<LinearLayout>(R.id.timeline_item_bg)?.background = ContextCompat.getDrawable(context, R.drawable.background_grey_border_timesheets_white)
                }
                when (timeScale) {
                    DurationUnit.DAYS -> {
                        // On the day scale the row shows the abbreviated day name of startDate, or
                        // an empty label when startDate is missing or unparsable.
                        val dayName = formatDate(helper, "EEE", timeLineItem.startDate ?: "")
                        containerView.findViewById<TextView>(R.id.item_time)?.text = dayName
                    }
                    DurationUnit.WEEKS -> {
                        // If startDate does not parse, item_time is left as it was. Otherwise the
                        // label reads week text, n, month, startDay-endDay. Here n is the Calendar
                        // week of the year minus one, counted with the default locale's rules, so
                        // a start date in calendar week 12 shows 11.
                        val date = helper.parseDate(timeLineItem.startDate ?: "", "yyyy-MM-dd")
                        date?.let {
                            val cal = Calendar.getInstance()
                            cal.timeInMillis = it.time
                            val weekNumber = cal[Calendar.WEEK_OF_YEAR] - 1

                            val month = formatDate(helper, "MMM", timeLineItem.startDate ?: "")
                            val startDay = formatDate(helper, "dd", timeLineItem.startDate ?: "")
                            val endDay = formatDate(helper, "dd", timeLineItem.endDate ?: "")

                            val weekTimeEntry = SpannableStringBuilder()
                            weekTimeEntry.append(context.getString(R.string.timeentry_week))
                            weekTimeEntry.append(" ")
                            weekTimeEntry.append(weekNumber.toString())
                            weekTimeEntry.append(" ")
                            weekTimeEntry.append(month)
                            weekTimeEntry.append(" ")
                            weekTimeEntry.append(startDay)
                            weekTimeEntry.append("-")
                            weekTimeEntry.append(endDay)

                            containerView.findViewById<TextView>(R.id.item_time)?.text = weekTimeEntry.toString()
                        }
                    }
                    DurationUnit.MONTHS -> {
                        // On the month scale the row shows only the abbreviated month of
                        // startDate.
                        val monthOfTheYear = formatDate(helper, "MMM", timeLineItem.startDate ?: "")
                        containerView.findViewById<TextView>(R.id.item_time)?.text = monthOfTheYear
                    }
                    else -> {
                    }
                }
                // A null duration shows a long dash instead of the formatted time.
                timeLineItem.duration?.let {
                    containerView.findViewById<TextView>(R.id.item_hours)?.text = helper.formatMinutesSeconds(it.toLong())
                } ?: run {
                    containerView.findViewById<TextView>(R.id.item_hours)?.text = context.getString(R.string.long_dash)
                }
                // Moves the "current" marker from the previously selected item to this one
                containerView.setOnClickListener {
                    // The listener receives the clicked position before the flags move. Notifying
                    // both rows afterwards makes bind redraw the old row grey and the new one
                    // white.
                    itemClickListener?.invoke(adapterPosition)
                    val previousIndex = selectedIndex
                    timelineItems[previousIndex]?.is_current = false
                    selectedIndex = adapterPosition
                    timelineItems[selectedIndex]?.is_current = true
                    notifyItemChanged(previousIndex)
                    notifyItemChanged(adapterPosition)
                }
            }
        }
    }
}
