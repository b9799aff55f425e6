/*
 * Collapses or expands a strategic objective's nested goal list when its header is tapped, and
 * swaps the arrow icon to match.
 */
package com.elvavel.app.features.goal.adapter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import kotlinx.android.synthetic.main.item_weightage_strategic_objective.*

class StrategicToggleClickListener(
    private val context: Context,
    private val holder: StrategicWeightageAdapter.StrategicWeightageViewHolder,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Only VISIBLE counts as open, so GONE and INVISIBLE both expand; the icon shows down when
        // collapsed and up when expanded.
        val visibility = if (holder.rv_strategic_objective.visibility == View.VISIBLE) {
            holder.ivNavIndicator.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_nav_down
                )
            )
            View.GONE
        } else {
            holder.ivNavIndicator.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_nav_up
                )
            )
            View.VISIBLE
        }
        holder.rv_strategic_objective.visibility = visibility
    }
}
