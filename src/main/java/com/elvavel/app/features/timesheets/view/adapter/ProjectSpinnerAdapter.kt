/*
 * Feeds a project dropdown from a list the caller replaces as pages arrive. While reachedEnd is
 * false and the list is not empty, one extra row after the data shows a progress bar, and drawing
 * that row invokes the load-more action so the caller can fetch the next page and call setItems
 * again. The adapter's own filter returns no results and publishes nothing, so it leaves the list
 * unchanged. Each data row is inflated fresh and bound through a small holder that sets the
 * project name.
 */
package com.elvavel.app.features.timesheets.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.timesheets.model.ProjectSearchResponseObject
import com.elvavel.app.utils.AppDisplayHelper

class ProjectSpinnerAdapter : BaseAdapter(), Filterable {

    private var items: List<ProjectSearchResponseObject>? = emptyList()

    private var reachedEnd = true

    private var loadMoreAction: (() -> Unit)? = null

    lateinit var dataHelper: AppDisplayHelper

    /**
     * An empty or null list gives 0 rows, so no progress row appears. With 10 items and reachedEnd
     * false the count is 11, and row 10 is the progress row.
     */
    override fun getCount(): Int {
        return when {
            items?.isEmpty() == true -> items?.size ?: 0
            reachedEnd -> items?.size ?: 0
            else -> items?.size?.plus(1) ?: 0
        }
    }

    /**
     * The progress row, at position equal to the item count, gets a blank
     * ProjectSearchResponseObject instead of null.
     */
    override fun getItem(position: Int): ProjectSearchResponseObject? {
        return when (getItemViewType(position)) {
            ViewTypes.TYPE_DATA -> items?.get(position)
            ViewTypes.TYPE_PROGRESS -> ProjectSearchResponseObject()
            else -> ProjectSearchResponseObject()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return NoOpFilter()
    }

    /**
     * Replaces the list rather than appending to it, so paging needs the full set of loaded items
     * passed in.
     */
    fun setItems(items: List<ProjectSearchResponseObject>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Does not notify the view, so a changed count shows only after the next setItems or redraw.
     */
    fun setReachedEnd(reachedEnd: Boolean) {
        this.reachedEnd = reachedEnd
    }

    fun setLoadMoreAction(action: (() -> Unit)?) {
        this.loadMoreAction = action
    }

    // The extra row after the last item shows the loading indicator
    override fun getItemViewType(position: Int): Int = if (position == items?.size) {
        ViewTypes.TYPE_PROGRESS
    } else {
        ViewTypes.TYPE_DATA
    }

    private object ViewTypes {
        const val TYPE_DATA = 0
        const val TYPE_PROGRESS = 1
    }

    private class NoOpFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val currentContext = parent?.context
        return when (getItemViewType(position)) {
            ViewTypes.TYPE_DATA -> {
                val item = getItem(position)
                val itemView = LayoutInflater.from(parent?.context)
                    .inflate(
                        R.layout.item_simple_spinner_dropdown,
                        parent,
                        false
                    )
                ProjectViewHolder(itemView).bind(item)
                itemView
            }
            ViewTypes.TYPE_PROGRESS -> {
                val progressBar = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // Loading the next page is started by drawing this row, each time it is drawn, and
                // is skipped once reachedEnd is set or at position 0.
                if (!reachedEnd && position != 0) {
                    loadMoreAction?.invoke()
                }
                progressBar
            }
            else -> LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
        }
    }

    /**
     * Used only to look up and fill the CheckedTextView; a new holder is made for each data row
     * drawn.
     */
    private inner class ProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: CheckedTextView =
            itemView.findViewById(R.id.projectName)

        fun bind(item: ProjectSearchResponseObject?) {
            nameView.text = item?.name
        }
    }
}
