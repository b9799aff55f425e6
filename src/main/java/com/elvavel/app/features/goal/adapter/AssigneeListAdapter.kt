/*
 * A RecyclerView adapter that shows a list of assignees, one row each with a name and a profile
 * image, and with the row's checkbox always hidden. setAssignees only swaps the list reference, so
 * the caller must request a refresh afterwards. The helper must be assigned before rows are bound,
 * because each bind passes it to the image view.
 */
package com.elvavel.app.features.goal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class AssigneeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var helper: AppDisplayHelper
    /**
     * A null list is allowed; getItemCount reports 0 for it, so no rows are bound.
     */
    private var assignees: List<AssigneeResponseListItem>? = mutableListOf()

    /**
     * The list reference is replaced without any notify call, so rows already on screen stay as
     * they are until the caller refreshes the adapter.
     */
    fun setAssignees(assignees: List<AssigneeResponseListItem>?) {
        this.assignees = assignees
    }

    override fun getItemCount() = assignees?.count() ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = assignees?.get(position)
        (holder as? AssigneeViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(
            R.layout.item_add_people,
            parent,
            false
        )
        return AssigneeViewHolder(root)
    }

    fun setCheckable(boolean: Boolean) {

    }


    inner class AssigneeViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        private val nameView = itemView.findViewById<TextView>(R.id.peopleName)
        private val avatarView=itemView.findViewById<ProfileImageView>(R.id.peopleProfileImage)
        private val checkBox=containerView.findViewById<AppCompatCheckBox>(R.id.peopleCb)

        fun bind(item: AssigneeResponseListItem?) {
            // This is set on every bind, so a recycled row never shows a checkbox from an earlier
            // item.
            checkBox.isVisible=false
            nameView.text=item?.name
            // This reads the lateinit helper, so binding before helper is assigned throws.
            avatarView?.bindUserProfile(item?.profileImg,item?.name,helper)
        }
    }

}
