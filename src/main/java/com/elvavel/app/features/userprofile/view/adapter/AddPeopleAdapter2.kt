/*
 * Feeds a list widget with one row per UserRoleItem that shows only the role name, plus an
 * optional progress row after the last role that asks for more data through loadMoreCallback when
 * it is drawn. Setting roles triggers a redraw. getCount, getItemViewType, getItem and getView
 * each find the progress row by comparing a position with the list size. Filtering does nothing
 * and returns no results.
 */
package com.elvavel.app.features.userprofile.view.adapter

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
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper

/**
 * Heterogeneous adapter (role rows + a trailing "load more" progress row),
 * driven through [roles] and [loadMoreCallback].
 */
class AddPeopleAdapter2 : BaseAdapter(), Filterable {

    /**
     * These are the view type ids returned by getItemViewType; the position equal to roles.size is
     * the progress row.
     */
    companion object {
        private const val ITEM_PEOPLE = 0
        private const val ITEM_LOAD_MORE = 1
    }

    /**
     * A null list is handled like an empty one everywhere, and each assignment redraws the list at
     * once.
     */
    var roles: List<UserRoleItem>? = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var loadMoreCallback: (() -> Unit)? = null
    /**
     * While true, getCount leaves out the progress row and getView makes no load-more request.
     */
    private var allLoaded = true

    lateinit var helper: AppDisplayHelper


    override fun getFilter(): Filter = NoOpFilter()


    /**
     * With 5 roles the count is 5 while allLoaded is true and 6 otherwise, the extra position 5
     * being the progress row; an empty or null list gives 0 either way.
     */
    override fun getCount(): Int {
        return when {
            roles?.size == 0 || allLoaded -> roles?.size ?: 0
            else -> roles?.size?.plus(1) ?: 0
        }
    }

    override fun getItem(index: Int): UserRoleItem? {
        // The progress position returns a new empty UserRoleItem, while a role position indexes
        // roles directly.
        return when (getItemViewType(index)) {
            ITEM_PEOPLE -> roles?.let { _roles ->
                _roles[index]
            }
            ITEM_LOAD_MORE -> UserRoleItem()
            else -> UserRoleItem()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null list reports every position as a role row.
        return roles?.let { _roles ->
            if (position == _roles.size) ITEM_LOAD_MORE else ITEM_PEOPLE
        } ?: ITEM_PEOPLE
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(index: Int, itemView: View?, parent: ViewGroup?): View {
        val context = parent?.context

        val viewType = getItemViewType(index)
        return when (viewType) {
            ITEM_PEOPLE -> {
                val item = this.getItem(index)
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false)
                    .also { itemView -> AddPeopleViewHolder(itemView).bind(item) }
            }
            ITEM_LOAD_MORE -> LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
                .also {
                    // It requests the next page only while more data is expected, and not when the
                    // progress row is at position 0, which would mean the list is empty.
                    if (!allLoaded && index != 0) {
                        loadMoreCallback?.invoke()
                    }
                }
            else -> LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
        }
    }

    /**
     * RecyclerView.ViewHolder is used here only to look up the row's views; any lookup may be null
     * and the safe calls then skip it.
     */
    private class AddPeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView? = itemView.findViewById<TextView>(R.id.tv_name)
        private val profileImage: ProfileImageView? = itemView.findViewById(R.id.picture)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById<AppCompatCheckBox>(R.id.cb_checkbox)

        fun bind(user: UserRoleItem?) {
            nameText?.text = user?.roleName
            // The shared layout's picture and checkbox are always hidden in this list.
            profileImage?.visibility = View.GONE
            checkBox?.visibility = View.GONE
        }
    }

    class NoOpFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            // Do nothing, return a null FilterResults
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Do nothing
        }
    }

}
