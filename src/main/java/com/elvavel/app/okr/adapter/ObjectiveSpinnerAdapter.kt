/*
 * Backs a dropdown of objective search results that grows in pages. While isComplete is false,
 * getCount adds one footer row after the items, getItemViewType marks that last position as type
 * 1, and getView inflates a progress bar for it and invokes the load-more callback. The owner can
 * answer that call by passing a longer list to setItems. Item rows are inflated on each getView
 * call and filled through SpinnerItemHolder, and the filter never changes the list.
 */
package com.elvavel.app.okr.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.okr.model.OkrObjectiveSearchItem
import com.elvavel.app.utils.AppDisplayHelper

class ObjectiveSpinnerAdapter : BaseAdapter(), Filterable {


    lateinit var dataHelper: AppDisplayHelper
    /**
     * With null, getCount returns 0, so no row is ever requested.
     */
    private var items: List<OkrObjectiveSearchItem>? = emptyList()
    /**
     * Only read in getCount and getView, so a change shows on the spinner's next refresh, such as
     * the one setItems triggers.
     */
    private var isComplete: Boolean = true

    private var loadMoreCallback: (() -> Unit)? = null


    override fun getItem(position: Int): OkrObjectiveSearchItem? {
        // The footer position returns a new empty item instead of indexing past the list.
        return when (getItemViewType(position)) {
            0 -> items?.get(position)
            1 -> OkrObjectiveSearchItem()
            else -> OkrObjectiveSearchItem()
        }
    }

    fun setItems(items: List<OkrObjectiveSearchItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setComplete(complete: Boolean) {
        this.isComplete = complete
    }

    fun setLoadMoreCallback(callback: (() -> Unit)?) {
        this.loadMoreCallback = callback
    }

    override fun getCount(): Int {
        return when {
            // Example: 20 items with isComplete false give 21 rows, the last being the footer. An
            // empty list gives 0 rows, so there is no footer and no load request.
            items?.size == 0 -> items?.size ?: 0
            !isComplete -> items?.size?.plus(1) ?: 0
            else -> items?.size ?: 0
        }

    }

    override fun getFilter(): Filter {
        return EmptyFilter()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Only the position equal to the item count is the footer. With a null list no
            // position matches, so every row is type 0.
            position != items?.size -> 0
            else -> 1
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val ctx = parent?.context
        val itemType = getItemViewType(position)
        return when (itemType) {
            0 -> {
                val item = this.getItem(position)
                val view =
                    LayoutInflater.from(parent?.context ?: ctx).inflate(
                        R.layout.item_simple_spinner_dropdown,
                        parent,
                        false
                    )
                SpinnerItemHolder(view).bind(item)
                view
            }
            // Every getView call for the footer while the list is incomplete invokes the callback
            // again, so it can fire more than once for the same page.
            1 -> {
                val view =
                    LayoutInflater.from(parent?.context ?: ctx).inflate(
                        R.layout.layout_progress_bar,
                        parent,
                        false
                    )
                if (!isComplete && position != 0) {
                    // end of the list reached while more pages exist: request the next page
                    loadMoreCallback?.invoke()
                }
                view
            }
            else -> {
                LayoutInflater.from(parent?.context ?: ctx).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Filtering returns no results and publishes nothing, so typed text never narrows the list.
     */
    class EmptyFilter internal constructor() : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(
            charSequence: CharSequence?,
            filterResults: FilterResults?
        ) {
        }
    }

    /**
     * Wraps a freshly inflated row just long enough to set its name and is not kept after getView
     * returns.
     */
    private inner class SpinnerItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val nameView: CheckedTextView =
            itemView.findViewById(R.id.objective_name)

        fun bind(datum: OkrObjectiveSearchItem?) {
            nameView.text = datum?.name
        }
    }

}
