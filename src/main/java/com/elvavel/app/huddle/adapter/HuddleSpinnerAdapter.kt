/*
 * Supplies spinner dropdown rows for huddles, adding a progress-bar footer row while more pages
 * remain and asking for the next page when that footer is drawn. The caller fills it with
 * setItems, setEndReached and setLoadMoreCallback. getCount, getItemViewType, getItem and getView
 * all read the shared items list and endReached flag to decide whether position items.size is the
 * footer.
 */
package com.elvavel.app.huddle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.utils.AppDisplayHelper

class HuddleSpinnerAdapter() : BaseAdapter(), Filterable {
    private var items: List<HuddleInfoModel>? = emptyList()
    /**
     * Starts true, so no footer appears until the caller sets it false.
     */
    private var endReached: Boolean = true

    var helper: AppDisplayHelper? = null

    private var loadMoreCallback: (() -> Unit)? = null

    /**
     * Returns null results and publishes nothing, so no constraint changes the rows.
     */
    private class NoOpFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // do nothing
        }
    }

    override fun getItem(position: Int): HuddleInfoModel? {
        return when (getItemViewType(position)) {
            0 -> items?.get(position)
            1 -> HuddleInfoModel()
            else -> HuddleInfoModel()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setItems(list: List<HuddleInfoModel>?) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Does not notify observers, so the new count shows only after the next setItems or another
     * notifyDataSetChanged. When both change, call this before setItems.
     */
    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setLoadMoreCallback(callback: (() -> Unit)?) {
        loadMoreCallback = callback
    }

    /**
     * With 5 items and endReached false this returns 6, and the sixth row is the footer. An empty
     * list, a null list or endReached true gives no footer.
     */
    override fun getCount(): Int {
        return if (items?.isEmpty() == true || endReached) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        val context = viewGroup?.context
        return when (getItemViewType(position)) {
            0 -> {
                val global = getItem(position)
                val view = LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.item_simple_spinner_dropdown, viewGroup, false)
                HuddleItemHolder(view)
                    .bind(global)
                view
            }

            1 -> {
                val view = LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.layout_progress_bar, viewGroup, false)
                // Each call that builds the footer view fires the callback, so the loader may be
                // asked more than once for the same page.
                if (endReached.not() && position != 0) {
                    loadMoreCallback?.invoke()
                }
                view
            }

            else -> {
                LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.layout_progress_bar, viewGroup, false)
            }
        }
    }

    /**
     * Position items.size maps to footer type 1. When items is null the comparison never matches,
     * so every position is type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            items?.size -> 1
            else -> 0
        }
    }

    override fun getFilter(): Filter {
        return NoOpFilter()
    }

    /**
     * Wraps the inflated row only to find and fill its name view. A new holder is made on each
     * getView call, so nothing is kept between rows.
     */
    private class HuddleItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<CheckedTextView>(R.id.huddleName)

        fun bind(model: HuddleInfoModel?) {
            nameView.text = model?.huddleName
        }
    }
}
