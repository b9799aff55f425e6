/*
 * Shows a row of date cards built from Long date values, highlights one selected card and reports
 * taps through a position callback. onCreateViewHolder captures the parent context, and each bind
 * uses it for the card colors. bind reads selectedPosition; a tap updates it and rebinds the old
 * and new cards. helper must be assigned before the first bind.
 */
package com.elvavel.app.huddle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.elvavel.app.R
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class TaskDatesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null

    private var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * setDates replaces this list without notifying, so the caller must call a notify method
     * afterwards.
     */
    private var dates: MutableList<Long> = arrayListOf()
    lateinit var helper: AppDisplayHelper

    /**
     * Defaults to 0, so the first date is highlighted until a tap moves the selection.
     */
    private var selectedPosition: Int = 0

    /**
     * Resets to the first card without notifying. Cards already bound keep their colors until they
     * are rebound.
     */
    fun clearSelection() {
        selectedPosition = 0
    }

    fun setDates(data: MutableList<Long>) {
        this.dates = data
    }

    fun setOnItemClickListener(mIListItemClickListener: (Int) -> Unit) {
        this.onItemClickListener = mIListItemClickListener
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val date = dates[position]
        when (holder) {
            is DateViewHolder -> {
                holder.bind(date)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_task_dates, parent, false)
        return DateViewHolder(itemView)
    }

    inner class DateViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(date: Long?) {
            date?.let {
                val longValue = it
                // The card is reset to transparent first because a recycled view may still carry
                // the accent color from another position.
                context?.let { context ->
                    containerView.findViewById<MaterialCardView>(R.id.task_item_card)
                        .setCardBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.huddle_transparent
                            )
                        )
                    if (selectedPosition == adapterPosition) {
                        containerView.findViewById<MaterialCardView>(R.id.task_item_card)
                            .setCardBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorAccent
                                )
                            )
                    }
                }
                // A formatted value such as "Mar 14" splits into "Mar" for the month view and "14"
                // for the day view. With fewer than two parts, both views keep their previous
                // text.
                val split = helper.formatMonthDay(longValue).split(" ")
                if (split.size > 1) {
                    containerView.findViewById<TextView>(R.id.task_item_month).text = split[0]
                    containerView.findViewById<TextView>(R.id.task_item_day).text =
                        split[1]
                }

                containerView.setOnClickListener {
                    // The listener receives the tapped position before the selection changes.
                    onItemClickListener?.invoke(adapterPosition)
                    val previousPosition = selectedPosition
                    selectedPosition = adapterPosition
                    // Rebinding both the previous and the new position repaints the old card
                    // transparent and the new one in the accent color.
                    notifyItemChanged(previousPosition)
                    notifyItemChanged(adapterPosition)
                }
            }
        }
    }
}
