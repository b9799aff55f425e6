/*
 * Draws a rating scale as a row of segment cells. Each cell takes its image from its type and
 * shows its text as a number. A full bind resets a cell to show its number. A partial update with
 * a Boolean payload marks the cell as selected or not by swapping the number for a line. setItems
 * does not notify the RecyclerView, so the caller must trigger the redraw.
 */
package com.elvavel.app.base.rating.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.rating.RatingScaleObject

import kotlinx.android.extensions.LayoutContainer

class RatingScaleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<RatingScaleObject>? = listOf()

    fun setItems(items: List<RatingScaleObject>?) {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scale_rating, parent, false)
        return RatingScaleViewHolder(view)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items?.get(position)
        when (holder) {
            is RatingScaleViewHolder -> holder.bind(item)
        }
    }

    /**
     * With no payloads, super runs the full two-argument bind. Otherwise only the first payload is
     * read, and a payload that is not a Boolean changes nothing.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        when(holder) {
            is RatingScaleViewHolder -> {
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    val isSelected = payloads[0]
                    if (isSelected is Boolean) {
                        if (isSelected) {
                            holder.setRatingLabelVisible(true)
                        } else {
                            holder.setRatingLabelVisible(false)
                        }
                    }
                }
            }
        }

    }

    inner class RatingScaleViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Type 0 draws the center image, 1 the start, 2 the end and 3 the remaining image. Any
         * other type or a null item leaves the image from the row's previous binding.
         */
        fun bind(item: RatingScaleObject?) {
            setRatingLabelVisible(false)
            when (item?.type) {
                0 -> containerView.findViewById<ImageView>(R.id.img_rating_scale)
                    .setImageResource(R.drawable.vector_scale_center)

                1 -> containerView.findViewById<ImageView>(R.id.img_rating_scale)
                    .setImageResource(R.drawable.vector_scale_start)

                2 -> containerView.findViewById<ImageView>(R.id.img_rating_scale)
                    .setImageResource(R.drawable.vector_scale_end)

                3 -> containerView.findViewById<ImageView>(R.id.img_rating_scale)
                    .setImageResource(R.drawable.vector_scale_remaining)
            }
            // The text goes through toInt before display, so the label shows a whole number. A
            // null item or null text gives an empty label.
            val textScale = item?.text?.toInt()
            containerView.findViewById<TextView>(R.id.tv_rating_scale).text = textScale?.toString() ?: ""
        }

        /**
         * true hides the number with INVISIBLE, which keeps its space, and shows the line. false
         * shows the number and removes the line with GONE. Each branch acts only when the number
         * is not already in the target state.
         */
        fun setRatingLabelVisible(isVisible: Boolean) {
            if (isVisible) {
                if (containerView.findViewById<TextView>(R.id.tv_rating_scale).visibility != View.INVISIBLE) {
                    containerView.findViewById<TextView>(R.id.tv_rating_scale).visibility = View.INVISIBLE
                    containerView.findViewById<TextView>(R.id.line_rating_scale).visibility = View.VISIBLE
                }
            } else {
                if (containerView.findViewById<TextView>(R.id.tv_rating_scale).visibility != View.VISIBLE) {
                    containerView.findViewById<TextView>(R.id.tv_rating_scale).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.line_rating_scale).visibility = View.GONE
                }
            }
        }
    }
}
