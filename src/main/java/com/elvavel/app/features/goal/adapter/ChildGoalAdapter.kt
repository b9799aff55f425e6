/*
 * Shows child goals in a RecyclerView, one row per ChildGoalRO with its details text, and reports
 * row taps as positions. The caller passes the list through setChildGoals and a tap callback
 * through setOnItemClickListener; removeItem then deletes rows from that same list.
 */
package com.elvavel.app.features.goal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.features.goal.model.childgoal.ChildGoalRO

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_child_goal.*

class ChildGoalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemClick: ((Int) -> Unit)? = null
    // Holds the list the caller passed, not a copy, so removeItem also changes the caller's list;
    // null is allowed and counts as zero rows.
    private var items: MutableList<ChildGoalRO>? = ArrayList()

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is ChildGoalViewHolder) {
            holder.bind(item)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildGoalViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_child_goal, parent,
                false
            )
        )
    }


    fun removeItem(position: Int) {
        items?.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setChildGoals(list: MutableList<ChildGoalRO>?) {
        items = list
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClick = listener
    }

    inner class ChildGoalViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(data: ChildGoalRO?) {
            tv_child_goal_name.text = data?.details
            // adapterPosition is read when the tap happens, so a row shifted by removeItem reports
            // its current index.
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }

        }
    }
}
