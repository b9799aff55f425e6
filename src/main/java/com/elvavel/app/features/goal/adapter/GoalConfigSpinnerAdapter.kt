/*
 * A spinner adapter that lists goal config items by their unit text and can append one loader row
 * for paging. getCount adds the extra slot only when the list is non-empty and not all items are
 * loaded. getItemViewType marks the position equal to the list size as that loader. Drawing the
 * loader row calls the load-more callback. getView stores the parent's context, and the row binder
 * later reads it to format the unit, so rows are only labelled after getView has received a
 * parent.
 */
package com.elvavel.app.features.goal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider

class GoalConfigSpinnerAdapter : BaseAdapter(), Filterable {

    companion object {
        private const val POST_VIEW_TYPE = 0
        private const val LOADER_VIEW_TYPE = 1
    }

    private var onLoadMore: (() -> Unit)? = null
    lateinit var events: PreferenceStore<Any?>
    lateinit var imageLoader: BaseUrlProvider
    private var context: Context? = null
    /**
     * A null list counts as zero items, and every position is then treated as an item row.
     */
    private var items: List<GoalConfigItem>? = emptyList()
    /**
     * Because this starts as true, no loader row appears until setAllLoaded(false) is called.
     */
    private var allLoaded: Boolean = true


    override fun getCount(): Int {
        return when {
            // For example, 5 items with allLoaded false give a count of 6, and position 5 is the
            // loader; an empty list gives 0 whatever allLoaded is.
            items?.isEmpty() == true || allLoaded -> items?.size ?: 0
            else -> items?.size?.plus(1) ?: 0
        }
    }

    override fun getItem(position: Int): GoalConfigItem? {
        return when (getItemViewType(position)) {
            POST_VIEW_TYPE -> items?.get(position)
            // The loader position gets a new, empty item instead of null.
            LOADER_VIEW_TYPE -> GoalConfigItem()
            else -> GoalConfigItem()
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    fun setItems(items: List<GoalConfigItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setAllLoaded(allLoaded: Boolean) {
        // No notify call is made here, so the change to the count only shows at the next refresh,
        // such as the next setItems.
        this.allLoaded = allLoaded
    }

    fun setOnLoadMoreListener(function: (() -> Unit)?) {
        this.onLoadMore = function

    }

    override fun getFilter(): Filter {
        return EmptyFilter()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == items?.size -> LOADER_VIEW_TYPE
            else -> POST_VIEW_TYPE
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The binder reads this stored context, so it must be set before bind runs.
        this.context = parent?.context

        return when (getItemViewType(position)) {
            POST_VIEW_TYPE -> {
                val item = getItem(position)
                // convertView is ignored, so every call inflates a new row.
                val root = LayoutInflater.from(parent?.context ?: context)
                    .inflate(R.layout.item_simple_spinner_dropdown, parent, false)
                val viewHolder = DropdownViewHolder(root)
                viewHolder.bind(item)
                root
            }
            LOADER_VIEW_TYPE -> {
                val root = LayoutInflater.from(parent?.context ?: context)
                    .inflate(R.layout.layout_progress_bar, parent, false)

                // The callback runs each time the loader row is drawn while more items remain, so
                // it can fire more than once for the same page.
                if (allLoaded.not() && position != 0) {
                    onLoadMore?.invoke()
                }

                root
            }
            else -> {
                LayoutInflater.from(parent?.context ?: context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
    }

    private inner class DropdownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: GoalConfigItem?) {
            itemView.findViewById<CheckedTextView>(R.id.dropdownText)?.apply {
                // The text comes from the item's unit mapped through getUnitValue; if no context
                // has been stored, the text becomes null.
                text = this@GoalConfigSpinnerAdapter.context?.let { UiExtensions.getUnitValue(it, item?.unit) }
            }
        }
    }

    /**
     * Filtering returns no results and publishes nothing, so the list stays unchanged whatever is
     * typed.
     */
    private class EmptyFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }
}
