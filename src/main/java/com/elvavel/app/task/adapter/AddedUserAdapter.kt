/*
 * Displays the users already chosen, each as a row with a name and a profile image. The caller can
 * append or remove users, and each change sends an insert or remove notice for one row. Row clicks
 * are reported through onPositionClicked with the current adapter position, so the caller can map
 * a click back into items. mHelper must be set before the first row binds.
 */
package com.elvavel.app.task.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class AddedUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty; replacing this list from outside does not notify the adapter.
     */
    var items : MutableList<AssigneeResponseListItem?>? = mutableListOf()
    /**
     * Finds the first index whose userId matches, or -1 when none does. With ids [3, 8], id 8
     * gives 1, while id 4 gives 2, which exceeds the last index and becomes -1.
     */
    private fun indexOfUser(userId: Long?): Int {
        val users = items ?: return -1
        return users.takeWhile { it?.userId != userId }.size.takeIf { it <= users.size-1 } ?: -1
    }
    lateinit var mHelper : AppDisplayHelper
    var onPositionClicked: ((position: Int) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun addUser(item: AssigneeResponseListItem?){
        items?.add(item)
        // The new user is appended, so for a unique user id the lookup returns the last index.
        notifyItemInserted(indexOfUser(item?.userId))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeUser(item: AssigneeResponseListItem?){
        // The position is found by user id before removal, since the lookup would fail once the
        // item is gone; the list removal itself goes by equality of the passed item.
        val index = indexOfUser(item?.userId)
        if (index != -1) {
            items?.remove(item)
            notifyItemRemoved(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeUserAt(position: Int){
        // The position must lie within items, or removeAt throws.
        items?.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        (holder as? AddedUserViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_people_added_user,parent,false)
        return AddedUserViewHolder(view)
    }
    inner class AddedUserViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer{
        fun bind(item: AssigneeResponseListItem?){
            val name = this.containerView.findViewById<TextView>(R.id.tv_people_search_profile_name)
            name.text = item?.name

            val image = this.containerView.findViewById<ProfileImageView>(R.id.people_search_profile_image)
            image.bindUserProfile(item?.profileImg, item?.name, mHelper)
            this.containerView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects inserts and removals made
                // after this row was bound.
                this@AddedUserAdapter.onPositionClicked?.invoke(adapterPosition)
            }
        }
    }
}
