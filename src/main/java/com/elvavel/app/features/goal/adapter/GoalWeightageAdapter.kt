/*
 * Shows a list of goals, each as a row with its name and its weightage formatted into a percent
 * string resource. Every row uses one layout, and the context captured when a holder is created is
 * what bind later uses to build the weightage text.
 */
package com.elvavel.app.features.goal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.goal.model.common.GoalStrategicItemForCycle
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_weightage_goals.*

class GoalWeightageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context? = null
    // Replacing this list does not notify the adapter; a null list counts as empty.
    var items: List<GoalStrategicItemForCycle>? = ArrayList()


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType is not overridden, so every position reports 0 and takes this branch.
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                if (holder is GoalWeightageViewHolder) {
                    holder.bind(item)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return GoalWeightageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_weightage_goals, parent, false
            )
        )
    }

    inner class GoalWeightageViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: GoalStrategicItemForCycle?) {
            item?.let {
                it.goalName?.let {
                    tv_goal_name.text = it
                }
                // A null name or weightage leaves that view's text unchanged; a weightage of 25.0
                // is passed on as the text 25.0.
                it.weightage?.let {
                    tv_goal_weightage.text =
                        context?.getString(R.string.goal_weight_percent, it.toString())
                }
            }
        }
    }
}
