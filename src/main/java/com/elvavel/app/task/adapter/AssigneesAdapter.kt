/*
 * Shows a row of assignee avatars capped at a visible count, followed by at most one trailing item
 * that is an add button, an overflow counter, or both in one view. setAssignees stores the list
 * and flags, and gives up one slot when the list overflows; getItemCount and getItemViewType both
 * work from that reduced count. Positions below it bind profile avatars, and the single extra
 * position binds the trailing item. findMode picks between the add and find icons on that item. A
 * tap on any item runs the callback from setAdapterDialogInterface, so it must be set before the
 * user can tap.
 */
package com.elvavel.app.task.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper

class AssigneesAdapter(private val helper: AppDisplayHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when an item is tapped; tapping before setAdapterDialogInterface throws, because
     * the lateinit is still unset.
     */
    private lateinit var mAdapterDialogInterface: () -> Unit

    private var assignees: List<AssigneesItem>? = emptyList()
    private var maxVisibleCount = 0
    private var isExpanded = false
    private var hasAddButton = false
    /**
     * Read only in onBindViewHolder, and the setter sends no notify, so a change shows only after
     * the items are rebound.
     */
    var findMode: Boolean = false

    fun setAssignees(assignees: List<AssigneesItem>?, isExpanded: Boolean, maxVisibleCount: Int, hasAddButton: Boolean) {
        this.assignees = assignees
        this.maxVisibleCount = maxVisibleCount
        this.isExpanded = isExpanded
        this.hasAddButton = hasAddButton
        // An overflowing list gives up one visible slot to the counter item
        if (assignees?.size ?: 0 > this.maxVisibleCount) {
            // Replaces the caller's flag, so getItemViewType gives the trailing slot a counter
            // type.
            this.isExpanded = true
            // Example: 7 assignees with a limit of 5 leave 4 avatars and one counter slot, 5 items
            // in all, and the counter reads "+3".
            this.maxVisibleCount -= 1
        }
        notifyDataSetChanged()
    }

    fun setAdapterDialogInterface(createTaskDialogFragment: () -> Unit) {
        mAdapterDialogInterface = createTaskDialogFragment
    }

    override fun getItemCount(): Int {
        val visibleItems = maxVisibleCount
        return when {
            // hasAddButton and isExpanded each add the same single trailing slot and never two,
            // because a combined add-plus-counter view covers both at once.
            hasAddButton -> (assignees?.size ?: 0).coerceAtMost(visibleItems) + 1
            isExpanded -> (assignees?.size ?: 0).coerceAtMost(visibleItems) + 1
            else -> (assignees?.size ?: 0).coerceAtMost(visibleItems)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With 2 assignees and a limit of 5, positions 0 and 1 are avatars and position 2 is
            // the trailing item.
            position < (assignees?.size ?: 0).coerceAtMost(maxVisibleCount) -> AssigneeViewType.VIEW_TYPE_ASSIGNEE
            isExpanded && hasAddButton -> AssigneeViewType.VIEW_TYPE_ADD_NEW_PLUS_COUNTER
            isExpanded -> AssigneeViewType.VIEW_TYPE_PLUS_COUNTER
            else -> AssigneeViewType.VIEW_TYPE_ADD_NEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Set on every holder, including avatars, so any item opens the same dialog callback.
        holder.itemView.setOnClickListener { mAdapterDialogInterface() }
        when (holder) {
            is ProfileViewHolder -> {
                // Profile holders are only used for positions below the visible count, so this
                // index stays within the list.
                val userDetails = assignees?.get(position)?.userDetails
                holder.profileImage.bindUserProfile(userDetails?.profileImg, userDetails?.name, helper)
            }
            is AddAssigneeViewHolder -> {
                if (findMode) {
                    holder.findItem.visibility = View.VISIBLE
                    holder.addItem.visibility = View.GONE
                } else {
                    holder.addItem.visibility = View.VISIBLE
                    holder.findItem.visibility = View.GONE
                }
            }
            is PlusCounterViewHolder -> {
                // Uses the already reduced maxVisibleCount, so the number matches the assignees
                // that are not shown as avatars.
                holder.plusItem.text = "+${assignees!!.size - maxVisibleCount}"
                if (findMode) {
                    holder.findItem.visibility = View.VISIBLE
                    holder.addItem.visibility = View.GONE
                } else {
                    holder.addItem.visibility = View.VISIBLE
                    holder.findItem.visibility = View.GONE
                }
            }
            is CounterViewHolder -> {
                holder.counterItem.text = "+${assignees!!.size - maxVisibleCount}"
            }
        }
    }

    /**
     * Each view type maps to its own layout, and an unknown type falls back to the avatar layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AssigneeViewType.VIEW_TYPE_ASSIGNEE -> ProfileViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_assignee,
                    parent,
                    false
                )
            )
            AssigneeViewType.VIEW_TYPE_ADD_NEW -> AddAssigneeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_assignee_add_new,
                    parent,
                    false
                )
            )
            AssigneeViewType.VIEW_TYPE_ADD_NEW_PLUS_COUNTER -> PlusCounterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_assignee_add_new_plus_counter,
                    parent,
                    false
                )
            )
            AssigneeViewType.VIEW_TYPE_PLUS_COUNTER -> CounterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_assignee_plus_counter,
                    parent,
                    false
                )
            )
            else -> ProfileViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_assignee,
                    parent,
                    false
                )
            )
        }
    }

    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: ProfileImageView = itemView.findViewById(R.id.ivProfile)
    }

    inner class AddAssigneeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addItem: ImageView = itemView.findViewById(R.id.ivAdd)
        val findItem: ImageView = itemView.findViewById(R.id.ivProfileF)

    }

    inner class PlusCounterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val plusItem: TextView = itemView.findViewById(R.id.tvPlusP)
        val addItem: ImageView = itemView.findViewById(R.id.ivAddP)
        val findItem: ImageView = itemView.findViewById(R.id.ivProfileP)
    }

    inner class CounterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up the same id name as the combined holder, but in the counter-only layout.
         */
        val counterItem: TextView = itemView.findViewById(R.id.tvPlusP)
    }
}
