/*
 * Shows check-in cards in a RecyclerView, with separate view types for the first position, the
 * last position and every position between them. Each type inflates the same layout, sizes it to
 * 80% of the width given to setParentWidth and applies its own header, middle or tail margin
 * helper.
 */
package com.elvavel.app.huddle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions

class HuddleUserCheckInAdapter: CheckInListAdapter() {

    /**
     * This is read only when a holder is created, so setParentWidth must be called before the
     * first layout; holders that already exist keep their old width. Null counts as 0, which gives
     * zero-width cards.
     */
    private var parentWidth: Int? = null
    fun setParentWidth(width: Int) {
        parentWidth = width
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is tested first, so a list with one item gets header type 2 rather than tail
        // type 1. When items is null the tail branch cannot match, and 0 is returned.
        return when (position) {
            0 -> 2
            items?.size?.minus(1) -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        (holder as? CheckInListAdapter.CheckInViewHolder)?.bindItem(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        var item: View? = null
        item = LayoutInflater.from(parent.context).inflate(R.layout.layout_huddle_checkin_list, parent, false)
        when (viewType) {
            2 -> {
//                header
                val width = (parentWidth ?: 0).times(.80).toInt()
                val layoutParams = item.layoutParams
                layoutParams.width = width
                item.layoutParams = layoutParams
                context?.let { UiExtensions.setHeaderCardsMargin(item, it) }
                return CheckInViewHolder(item)
            }

            0 -> {
//                middle
                val width = (parentWidth ?: 0).times(.80).toInt()
                val layoutParams = item.layoutParams
                layoutParams.width = width
                item.layoutParams = layoutParams
                context?.let { UiExtensions.setMiddleCardsMargin(item, it) }
                return CheckInViewHolder(item)
            }

            else -> {
//                tail
                val width = (parentWidth ?: 0).times(.80).toInt()
                val layoutParams = item.layoutParams
                layoutParams.width = width
                item.layoutParams = layoutParams
                context?.let { UiExtensions.setTailCardsMargin(item, it) }
                return CheckInViewHolder(item)
            }
        }
    }
}
