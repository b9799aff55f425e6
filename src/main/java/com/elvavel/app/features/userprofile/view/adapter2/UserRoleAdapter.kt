/*
 * Works like the pay grade list but for user roles: rows show a display label for each role, and
 * an optional progress row after the last item triggers a load-more callback when drawn. getView
 * records the parent's context before binding, because the inner holder reads that context to turn
 * a role name into its label through helper. helper must be assigned before the first item row is
 * bound.
 */
package com.elvavel.app.features.userprofile.view.adapter2

import android.content.Context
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

class UserRoleAdapter : BaseAdapter(), Filterable {
    /**
     * Reading this lateinit in bind before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * Set on every getView call and read by UserRoleHolder to resolve labels.
     */
    private var context: Context? = null
    private var loadComplete = true
    private var loadMoreAction: (() -> Unit)? = null
    private var items: List<UserRoleItem>? = listOf()

    /**
     * Stores the given list reference and asks the view to redraw.
     */
    fun setItems(items: List<UserRoleItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int {

        // With three roles and loading incomplete the count is 4. With an empty list, or once
        // loading is complete, the count is just the list size and there is no progress row.
        if (items != null && items!!.size == 0 || loadComplete) {
            return items?.size ?: 0
        } else {
            return (items?.size ?: 0) + 1
        }
    }

    override fun getItem(position: Int): UserRoleItem? {
        return when (getItemViewType(position)) {
            // In that example index 3 maps to type 1 and gets an empty UserRoleItem, so the list
            // is never read past its end.
            0 -> items?.get(position)
            1 -> {
                UserRoleItem()
            }

            else -> {
                UserRoleItem()
            }
        }
    }

    override fun getFilter(): Filter {
        return UserRoleFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The progress row sits exactly one index past the last role.
        if (items != null && position == items!!.size) {
            return 1
        }

        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // This must happen before binding, because the holder's label lookup depends on this
        // field.
        context = parent?.context

        return when (getItemViewType(position)) {
            0 -> {
                val holder = getItem(position)
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false)
                UserRoleHolder(view).bind(holder)
                view
            }

            1 -> {
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // Skipped at position 0, so a lone progress row does not request more data.
                if (!loadComplete && position != 0) {
                    /* load more data here . on scroll */
                    loadMoreAction?.invoke()
                }
                view
            }

            else -> LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
        }
    }

    /**
     * Declared inner so it can reach the adapter's context and helper.
     */
    private inner class UserRoleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //region : UI components of the user profile
        private val label = itemView.findViewById<TextView>(R.id.label)
        private val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
        private val profileImage =
            itemView.findViewById<ProfileImageView>(R.id.profileImage)
        //endregion

        fun bind(item: UserRoleItem?) {
            checkBox?.visibility = View.GONE

            // If no context has been captured, the label keeps its inflated text.
            context?.let { mContext ->

                label?.text = helper.getRoleLabel(mContext, item?.roleName)
            }
            // Only the label stays visible in this shared layout.
            profileImage.visibility = View.GONE

        }
    }

    private class UserRoleFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }
}
