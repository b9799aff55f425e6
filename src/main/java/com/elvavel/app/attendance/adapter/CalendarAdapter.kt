/*
 * Shows a list of calendar events, one item_day_view row each showing the event text. Taps on a
 * row are passed to the onClick callback given to the constructor.
 */
package com.elvavel.app.attendance.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_day_view.*

class CalendarAdapter(val onClick: (CalendarEvent) -> Unit) : RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder>() {

    // Callers fill this list directly and the adapter never notifies itself, so they must call a
    // notify method after changing it.
    val events = mutableListOf<CalendarEvent>()
    override fun onBindViewHolder(viewHolder: CalendarViewHolder, position: Int) = viewHolder.bind(events[position])
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder = CalendarViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_day_view, parent, false)
    )

    override fun getItemCount(): Int = events.size

    inner class CalendarViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(event: CalendarEvent) {
            itemEventText.text = event.text
        }

        init {
            // Allow clicks on the item
            itemView.setOnClickListener {
                // getOrNull skips the tap when adapterPosition is -1, as it is for a row being
                // removed or not yet laid out.
                events.getOrNull(adapterPosition)?.let(onClick)
            }
        }
    }

}
