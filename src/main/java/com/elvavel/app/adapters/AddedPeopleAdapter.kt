/*
 * Shows the users already chosen as a list, each row with a name and profile image. The caller
 * fills it through setData or addUser. Tapping a row only reports its position through onRemove,
 * and an entry leaves the list when removeUser or removeUserAt is called. Lookups by userId use
 * the first matching entry.
 */
package com.elvavel.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.teamHum.model.UserSearchContent
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class AddedPeopleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set before any row binds, since bind passes it to bindUserProfile.
     */
    lateinit var mHelper: AppDisplayHelper
    private var users: MutableList<UserSearchContent?>? = mutableListOf()
    var onRemove: ((Int) -> Unit)? = null

    /**
     * Returns the index of the first entry with the given userId, or -1 when none matches or the
     * list is null.
     */
    private fun indexOfUser(userId: Long?): Int {
        return users?.run {
            takeWhile { it?.userId != userId }.count().takeIf { it <= size - 1 } ?: -1
        } ?: -1
    }

    fun addUser(content: UserSearchContent?) {
        users?.add(content)
        // The notified index is looked up by userId after appending, so it is the new last index
        // only when no earlier entry shares that id.
        notifyItemInserted(indexOfUser(content?.userId))
    }

    fun removeUser(content: UserSearchContent?) {
        val index = indexOfUser(content?.userId)
        if (index != -1) {
            // The index comes from userId, but remove matches the object itself by equals.
            users?.remove(content)
            notifyItemRemoved(index)
        }
    }

    fun removeUserAt(position: Int) {
        users?.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Makes no notify call, so the caller must refresh the view.
     */
    fun setData(users: MutableList<UserSearchContent?>?) {
        this.users = users
    }

    override fun getItemCount(): Int {
        return users?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binds a fresh object holding only the name, profileUrl and userId copied from the stored
        // entry, so the row never sees the stored object's other fields.
        val item = UserSearchContent()
            .apply {
                name = users?.get(position)?.name
                profileUrl = users?.get(position)?.profileUrl
                userId = users?.get(position)?.userId
            }
        when (holder) {
            is AddedPersonViewHolder -> holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_people_added_user, parent, false)
        return AddedPersonViewHolder(view)
    }

    inner class AddedPersonViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(content: UserSearchContent?) {
            val title = containerView.findViewById<TextView>(R.id.tv_people_search_profile_name)
            title.text = content?.name
            containerView.findViewById<ProfileImageView>(R.id.iv_people_search_profile_image)
                .bindUserProfile(content?.profileUrl, content?.name, mHelper)
            itemView.setOnClickListener {
                // Only reports the position; the list stays unchanged until removeUser or
                // removeUserAt runs.
                onRemove?.invoke(adapterPosition)
            }
        }
    }
}
