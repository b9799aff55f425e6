/*
 * Lays out a row of assignee avatars capped at a limit, with an optional trailing slot that shows
 * an add/find icon, a "+N" count of hidden entries, or both. setItems sets the limit and whether
 * the row is expanded. getItemCount and getItemViewType turn that into avatar rows followed by at
 * most one trailing row, and onBindViewHolder fills each row. Every row, avatar or trailing, calls
 * the same callback when tapped.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.user.ReportingManager
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper

class AssigneeAdapter(private val helper: AppDisplayHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * A null list counts as zero entries everywhere below.
     */
    private var items: List<ReportingManager?>? = mutableListOf()
    private var expanded = false
    private lateinit var mAdapterDialogInterface: () -> Unit
    private var showCounter = false
    /**
     * Number of avatar slots; setItems lowers it by one on overflow so the trailing slot fits
     * within the caller's limit.
     */
    private var visibleLimit: Int = 0
    private var showFindItem = false
    override fun getItemCount(): Int {
        // With n = min(size, visibleLimit), the count is n plus one trailing slot when showCounter
        // or expanded is set. For example, 2 entries with limit 3 and neither flag give 2 rows;
        // with showCounter they give 3 rows, the last one an add slot.
        return if (showCounter) Math.min(items?.size ?: 0, visibleLimit) + 1 else if (expanded) {
            Math.min(items?.size ?: 0, visibleLimit) + 1
        } else {
            Math.min(items?.size ?: 0, visibleLimit)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < Math.min(items?.size ?: 0, visibleLimit)) {
            AssigneeItemType.profileType()
        } else {
            // Trailing slot only: expanded with showCounter gives the add-plus-count layout,
            // expanded alone gives the count layout, and anything else, including showCounter
            // without expanded, gives the plain add layout.
            if (expanded && showCounter) {
                AssigneeItemType.addNewPlusCounterType()
            } else if (expanded) {
                AssigneeItemType.plusCounterType()
            } else {
                AssigneeItemType.addNewType()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every row, not just the trailing one, invokes the same callback, so setAddClickCallback
        // must run before the first tap.
        holder.itemView.setOnClickListener {
            mAdapterDialogInterface()
        }
        //bind assignee to the holder
        when (holder) {
            is ProfileViewHolder -> {
                holder.profileImage.apply {
                    // This holder type only occurs at positions below min(size, visibleLimit), so
                    // the lookup stays within the list.
                    bindUserProfile(
                            items?.get(position)?.profileImg,
                            items?.get(position)?.name,
                            helper
                    )
                }
            }
            is AddNewViewHolder -> {
                if (showFindItem) {
                    holder.findItem.visibility = View.VISIBLE
                    holder.addItem.visibility = View.GONE
                } else {
                    holder.findItem.visibility = View.GONE
                    holder.addItem.visibility = View.VISIBLE
                }
            }
            is PlusItemViewHolder -> {
                // The hidden count is taken against the already reduced limit; for example, 5
                // entries with limit 3 show two avatars and "+3".
                holder.plusItem.text = "+" + (items!!.size - visibleLimit)
                if (showFindItem) {
                    holder.findItem.visibility = View.VISIBLE
                    holder.addItem.visibility = View.GONE
                } else {
                    holder.findItem.visibility = View.GONE
                    holder.addItem.visibility = View.VISIBLE
                }
            }
            is CounterViewHolder -> {
                holder.counterItem.text = "+" + (items!!.size - visibleLimit)
            }
        }
    }

    fun setItems(items: List<ReportingManager?>?, expanded: Boolean, limit: Int, showCounter: Boolean) {
        this.items = items
        this.visibleLimit = limit
        this.expanded = expanded
        this.showCounter = showCounter
        // On overflow, 5 entries with limit 3 become visibleLimit 2 with expanded forced true.
        // That gives two avatars plus a trailing slot, which is count-only unless showCounter is
        // set.
        if ((this.items?.size ?: 0) > this.visibleLimit) {
            this.expanded = true
            --this.visibleLimit
        }
        refreshItems()
    }

    fun setAddClickCallback(createTaskDialogFragment: () -> Unit) {
        mAdapterDialogInterface = createTaskDialogFragment
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AssigneeItemType.profileType() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assignee, parent, false)
                ProfileViewHolder(view)
            }
            AssigneeItemType.addNewType() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assignee_add_new, parent, false)
                return AddNewViewHolder(view)
            }
            AssigneeItemType.addNewPlusCounterType() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assignee_add_new_plus_counter, parent, false)
                return PlusItemViewHolder(view)
            }
            AssigneeItemType.plusCounterType() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assignee_plus_counter, parent, false)
                return CounterViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assignee, parent, false)
                ProfileViewHolder(view)
            }
        }
    }

    private fun refreshItems() {
        notifyDataSetChanged()
    }

    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: ProfileImageView = itemView.findViewById(R.id.assignee_profile_image)
    }

    inner class AddNewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addItem: ImageView = itemView.findViewById(R.id.add_assignee_icon)
        val findItem: ImageView = itemView.findViewById(R.id.find_assignee_icon)
    }

    inner class CounterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val counterItem: TextView = itemView.findViewById(R.id.assignee_counter_text)
    }

    inner class PlusItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val plusItem: TextView = itemView.findViewById(R.id.assignee_counter_text)
        val addItem: ImageView = itemView.findViewById(R.id.add_assignee_plus_icon)
        val findItem: ImageView = itemView.findViewById(R.id.find_assignee_plus_icon)
    }


    /**
     * Only stores the flag; it takes effect on the next bind, for example after setItems.
     */
    fun setFindItemVisible(visible: Boolean) {
        showFindItem = visible
    }

}
