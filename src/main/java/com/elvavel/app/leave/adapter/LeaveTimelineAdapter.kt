/*
 * Lists leave categories with the date ranges taken under each, and pages in more data through a
 * trailing progress row. While items is non-empty and endReached is false, one extra position past
 * the last item shows layout_progress_bar. Binding that position calls onLoadMore unless loading
 * is already true. The adapter only reads loading and endReached and never changes them, so the
 * footer stays until endReached is set elsewhere.
 */
package com.elvavel.app.leave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.leave.model.UserLeaveCategoryAndList
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class LeaveTimelineAdapter(customPreference: PreferenceStore<Any>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<UserLeaveCategoryAndList?> = mutableListOf()
    lateinit var helper: AppDisplayHelper
    private var context: Context? = null
    var onLoadMore: (() -> Unit)? = null
    var loading = false
    var endReached = false

    override fun getItemCount(): Int {
        // Example: 5 items with endReached false give 6 positions, the last being the footer. With
        // no items, or with endReached true, the count is just items.size.
        return if (items.isEmpty() || endReached) items.size else items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits exactly at index items.size, and every real item is type 0.
        return if (position == items.size) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items[position]
                val vh = holder as? TimelineViewHolder
                vh?.bind(item)
            }
            1 -> {
                // Binding the footer is the only load trigger. Because this adapter never sets
                // loading, it stays false unless the caller sets it, and each later footer bind
                // then calls onLoadMore again.
                if (!loading && !endReached && position != 0) {
                    onLoadMore?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_leave_timeline, parent, false)
                TimelineViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                return GridItemViewHolder(view)
            }
        }
    }

    inner class TimelineViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: UserLeaveCategoryAndList?) {
            // Collects one "start - end" line per description, with each date passed through
            // helper.formatDefaultDate. For example, two descriptions give "A - B\nC - D", with
            // the newline added only between lines.
            var leaveDateRange = ""

            containerView.findViewById<TextView>(R.id.tv_leave_type).text = item?.leaveCategory

            item?.leaveResponseDescription?.forEach {
                it.let {
                    it.leaveStartDate.letIfBothNotNull(it.leaveEndDate) { startDate, endDate ->
                        if (leaveDateRange.isNotEmpty()) {
                            leaveDateRange += "\n"
                        }
                        leaveDateRange += "${helper.formatDefaultDate(
                                startDate
                        )} - ${helper.formatDefaultDate(endDate)}"
                    }
                }
            }

            // When no range was built, including for a null item or an empty description list, the
            // row shows the leave_taken_zero string, or empty text while context is null.
            if (leaveDateRange.isEmpty()) {
                containerView.findViewById<TextView>(R.id.tv_leave_type_timeline).text =
                        context?.getString(R.string.leave_taken_zero) ?: ""
            } else {
                containerView.findViewById<TextView>(R.id.tv_leave_type_timeline).text = leaveDateRange
            }
        }
    }
}
