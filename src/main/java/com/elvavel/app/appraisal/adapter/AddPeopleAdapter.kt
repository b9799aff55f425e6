/*
 * Supplies the rows for a list of users that can be paged. setUsers replaces the data and
 * refreshes the list, and setLastPage decides whether getCount adds a trailing loader row. Drawing
 * that loader row is what asks for the next page through the stored callback. Member rows are
 * bound by an inner holder that shows the name and the profile image through helper.
 */
package com.elvavel.app.appraisal.adapter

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
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.appraisal.model.getquestionaire.User
import com.elvavel.app.utils.AppDisplayHelper

class AddPeopleAdapter : BaseAdapter(), Filterable {
    private var users: List<User?>? = emptyList()
    private var isLastPage: Boolean = true
    private var loadMoreCallback: (() -> Unit)? = null
    /**
     * Must be assigned before any member row is drawn, because bind reads it and an unset lateinit
     * property throws.
     */
    lateinit var helper: AppDisplayHelper

    companion object {
        private const val VIEW_TYPE_MEMBER = 0
        private const val VIEW_TYPE_LOADER = 1
    }

    fun setUsers(users: List<User?>?) {
        this.users = users
        notifyDataSetChanged()
    }

    /**
     * Does not refresh the list by itself, so the new value only shows when the list next asks for
     * the count, for example after setUsers.
     */
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    fun setLoadMoreCallback(loadMoreCallback: (() -> Unit)?) {
        this.loadMoreCallback = loadMoreCallback
    }

    override fun getCount(): Int {
        // One extra row for the loader while more pages remain
        return if (users?.size == 0 || isLastPage) {
            users?.size ?: 0
        } else {
            users?.let { it.size + 1 } ?: 0
        }
    }

    override fun getItem(position: Int): User? {
        return when (getItemViewType(position)) {
            VIEW_TYPE_MEMBER -> users?.get(position)
            // The loader row has no user behind it, so an empty User is returned in its place.
            VIEW_TYPE_LOADER -> User()
            else -> User()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                return null
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the index one past the last user is the loader, and that index exists only when
        // getCount added the extra row.
        return if (position == users?.size) {
            VIEW_TYPE_LOADER
        } else {
            VIEW_TYPE_MEMBER
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        when (getItemViewType(position)) {
            VIEW_TYPE_MEMBER -> {
                val user = getItem(position)
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_add_people, parent, false)
                UserViewHolder(view).bind(user)
                return view
            }

            VIEW_TYPE_LOADER -> {
                val view =  LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false)
                // Loads the next page lazily, once the loader scrolls into view. Position 0 is
                // skipped, which means an empty list never triggers a load.
                if (!isLastPage && position != 0) {
                    loadMoreCallback?.invoke()
                }
                return view
            }
        }

        // Unknown view type: fall back to the progress view
        return LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false)
    }

    /**
     * Holds the row's child views only for a single bind. A new holder is built for each inflated
     * row.
     */
    private inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val profileImage: ProfileImageView? = itemView.findViewById(R.id.userProfileImage)
        private val nameText: TextView? = itemView.findViewById(R.id.userName)
        private val selectCheckBox: AppCompatCheckBox? = itemView.findViewById(R.id.userCheckBox)

        fun bind(user: User?) {
            // Every member row hides its checkbox, so rows here cannot be selected.
            selectCheckBox?.visibility = View.GONE
            nameText?.text = user?.name
            profileImage?.bindUserProfile(user?.profileImg, user?.name, helper)
        }
    }
}
