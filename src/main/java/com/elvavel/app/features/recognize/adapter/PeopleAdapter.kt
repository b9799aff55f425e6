/*
 * Shows a paged list of users in a RecyclerView, with a progress footer that asks the caller for
 * the next page. The owner supplies rows through setUsers, paging state through setLoading and
 * setEndOfList, and the fetch callback through setLoadMoreCallback. getItemCount and
 * getItemViewType then decide whether an extra footer row follows the last user. Binding that
 * footer fires the callback, so a new page is requested when the user scrolls to the end of the
 * list.
 */
package com.elvavel.app.features.recognize.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class PeopleAdapter(mCustomPreference: PreferenceStore<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var users: List<UserDetails>? = ArrayList()
    private var isLoading = false
    private var endOfList = false
    /**
     * Must be set through setLoadMoreCallback before a footer row is bound, because invoking an
     * unset lateinit property throws.
     */
    private lateinit var mIPaginationInterface: () -> Unit
    /**
     * Must be assigned before any user row is bound, because bind passes it to the profile image.
     */
    lateinit var helper: AppDisplayHelper

    fun setEndOfList(end: Boolean) {
        endOfList = end
    }

    fun setLoadMoreCallback(iPaginationInterface: () -> Unit) {
        mIPaginationInterface = iPaginationInterface
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun setUsers(users: List<UserDetails>?) {
        this.users = users
        notifyDataSetChanged()
    }

    inner class PeopleViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val nameView = itemView.findViewById<TextView>(R.id.peopleName)
        private val profileImage = itemView.findViewById<ProfileImageView>(R.id.userProfileImg)
        private val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.peopleCb)

        /**
         * The row layout is shared with other screens, so the checkbox is hidden here; a null user
         * leaves the name text null.
         */
        fun bind(user: UserDetails?) {
            checkBox.visibility = View.GONE
            nameView.text = user?.name

            profileImage.bindUserProfile(user?.profileImg, user?.name, helper)
        }
    }

    /**
     * Adds one footer row while endOfList is false. For example, 20 users give 21 rows, with the
     * footer at position 20. A null list gives 0 rows in either case.
     */
    override fun getItemCount() =
            if (endOfList) users?.size ?: 0 else users?.size?.plus(1) ?: 0

    override fun getItemViewType(position: Int) =
            if (position == users?.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val user = users?.get(position)
                (holder as? PeopleViewHolder)?.bind(user)
            }
            1 -> {
                // A footer at position 0 means the list is empty, so no page is requested then.
                // While isLoading is true, binding the footer again does not request the same page
                // a second time.
                if (!isLoading && !endOfList && position != 0) {
                    mIPaginationInterface()
                }

            }
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            when (viewType) {
                0 -> PeopleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_people, parent, false))
                1 -> GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
                else -> GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
            }
}
