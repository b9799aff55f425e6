/*
 * List adapter for assignee search results with a trailing progress row that requests the next
 * page. setItems replaces the data and notifies, and setLoadComplete decides whether getCount
 * reserves one extra slot. getItemViewType marks the slot at index size as type 1, and getView
 * inflates a progress layout there and fires onLoadMore. Rows show a name plus a profile image
 * drawn through helper, so helper must be assigned before the first item row is bound. Filtering
 * is a no-op, leaving the list unchanged.
 */
package com.elvavel.app.base.searchforuser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper

class AssigneeAdapter : BaseAdapter(), Filterable {
    private var items: List<AssigneeResponseListItem>? = emptyList()
    private var loadComplete: Boolean = true
    private var onLoadMore: (() -> Unit)? = null
    /**
     * Being lateinit, reading this in bind before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper

    override fun getCount(): Int {
        val currentItems = items

        // && binds before ||, so this is (non-null and empty) or complete. For example, 5 items
        // with loadComplete false give 6, the sixth being the progress row.
        return if (currentItems != null && currentItems.size == 0 || loadComplete) {
            items?.size ?: 0
        } else {
            (items?.size ?: 0) + 1
        }
    }

    override fun getItem(position: Int): AssigneeResponseListItem? {
        return when (getItemViewType(position)) {
            0 -> items?.get(position)
            // The progress row carries no data, so a blank item stands in instead of reading past
            // the list.
            1 -> AssigneeResponseListItem()
            else -> AssigneeResponseListItem()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setItems(list: List<AssigneeResponseListItem>?) {
        items = list
        notifyDataSetChanged()
    }

    fun setOnLoadMore(listener: (() -> Unit)?) {
        onLoadMore = listener
    }

    override fun getView(position: Int, view: View?, group: ViewGroup?): View {
        val ctx = group?.context
        val itemType = getItemViewType(position)

        return when (itemType) {
            0 -> {
                val item = getItem(position)
                // A new row is inflated on every call; the recycled view argument is ignored.
                LayoutInflater.from(ctx)
                    .inflate(R.layout.item_add_people, group, false).also { rowView ->
                        AssigneeViewHolder(rowView).bind(item)
                    }
            }
            1 -> {
                LayoutInflater.from(ctx)
                    .inflate(R.layout.layout_progress_bar, group, false)
                    .also {
                        // Showing the progress row is what requests more data, except at position
                        // 0 or after loading is complete.
                        if (!loadComplete && position != 0) {
                            onLoadMore?.invoke()
                        }
                    }
            }
            else -> {
                LayoutInflater.from(ctx)
                    .inflate(R.layout.layout_progress_bar, group, false)
            }
        }
    }

    /**
     * Reuses the people-row layout but hides the checkbox, leaving image and name visible.
     */
    private inner class AssigneeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val profileImage = itemView.findViewById<ProfileImageView>(R.id.profile_image)
        private val nameView = itemView.findViewById<TextView>(R.id.name_tv)
        private val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.select_cb)

        fun bind(item: AssigneeResponseListItem?) {
            checkBox?.visibility = View.GONE
            nameView?.text = item?.name
            // Passes the name alongside the image URL together with helper, all of which may be
            // null.
            profileImage?.bindUserProfile(item?.profileImg, item?.name, helper)
        }
    }

    override fun getFilter(): Filter {
        return NoOpFilter()
    }

    /**
     * Returns no results and publishes nothing, so typed constraints never change the rows.
     */
    class NoOpFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            return
        }
    }

    override fun getItemViewType(position: Int): Int {
        val currentItems = items
        // Only index == size, one past the last item, is type 1; null items make every position
        // type 0.
        return if (currentItems?.size != null && position == currentItems.size) { //last position
            1
        } else{
            0
        }
    }

    /**
     * Does not notify; the new count applies when the list next asks for getCount.
     */
    fun setLoadComplete(complete: Boolean) {
        this.loadComplete = complete
    }
}
