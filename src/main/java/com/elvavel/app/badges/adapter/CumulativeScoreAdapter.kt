/*
 * Lists cumulative score entries, one row per BadgeModel, showing its total badge count and
 * formatted date. Items accumulate through addItems, which refreshes the whole list, and
 * clearItems empties them. mHelper must be assigned before any row binds because its dateFormat
 * formats each date.
 */
package com.elvavel.app.badges.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.gamification.model.BadgeModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_cumulative_score.*

class CumulativeScoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = mutableListOf<BadgeModel>()
    // Empties the list without notifying the view; a following addItems call triggers the refresh.
    fun clearItems() {
        items.clear()
    }

    fun addItems(dataMap: MutableList<BadgeModel>) {
        items.addAll(dataMap)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    lateinit var mHelper: AppDisplayHelper

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CumulativeScoreViewHolder -> holder.bind(position, items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CumulativeScoreViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_cumulative_score,
                parent,
                false
            )
        )

    }

    inner class CumulativeScoreViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        @SuppressLint("SimpleDateFormat")
        fun bind(position: Int, model: BadgeModel?) {
            val displaySize = items.size

            // view_back is hidden on the last row when there are 2 or 3 items, and on the first
            // row for any other count; e.g. with 3 items row 2 hides it, while with 5 items row 0
            // does.
            when (displaySize) {
                2, 3 ->
                    if (position == items.size - 1) {
                        view_back.visibility = View.INVISIBLE
                    } else {
                        view_back.visibility = View.VISIBLE
                    }

                else -> {
                    if (position == 0) {
                        view_back.visibility = View.INVISIBLE
                    } else {
                        view_back.visibility = View.VISIBLE
                    }
                }

            }

            //display total score
            tv_score.text = model?.totalBadge.toString()

            //get formatted date and display in UI
            val date = model?.date
            // Formatting goes through the shared dateFormat of mHelper, so its pattern sets how
            // every row's date reads.
            tv_badge_date.text = mHelper.dateFormat.format(date)
        }
    }
}
