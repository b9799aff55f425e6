/*
 * Shows a list of strings as selectable rows in a RecyclerView and marks the row at the chosen
 * position as selected. Callers pass a new list and selection together through updateItems, which
 * redraws every row. They also register one click callback, which receives the tapped row's
 * position.
 */
package com.elvavel.app.base.sort

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R

class SortAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<String>? = null
    /**
     * Null means no row is marked selected, since no position equals null.
     */
    private var selectedPosition: Int? = null
    private var onItemClick: ((position: Int) -> Unit)? = null

    fun updateItems(items: List<String>?, selectedPosition: Int?) {
        this.items = items
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: ((position: Int) -> Unit)?) {
        this.onItemClick = listener
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SortViewHolder)?.bind(items?.get(position), position)

        // The listener captures the position bound here and forwards it to whatever callback is
        // set when the tap happens.
        holder.itemView?.setOnClickListener {
            onItemClick?.invoke(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SortViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sort, parent, false)
        )
    }

    inner class SortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sortItem = itemView.findViewById<TextView>(R.id.sortItem)

        fun bind(string: String?, i: Int) {
            sortItem.text = string
            sortItem.isSelected = selectedPosition == i
        }

    }
}
