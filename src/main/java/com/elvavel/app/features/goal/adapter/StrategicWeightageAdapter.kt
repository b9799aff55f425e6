/*
 * Shows strategic objectives, each row with its name and a nested list of that objective's goals
 * and their weightages, drawn by a new GoalWeightageAdapter. Bind adds total and available rows to
 * the nested list. The row header toggles the nested list through StrategicToggleClickListener,
 * which reads this holder's views.
 */
package com.elvavel.app.features.goal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.goal.model.common.GoalStrategicItemForCycle
import com.elvavel.app.features.goal.model.common.StrategicItemForAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_weightage_strategic_objective.*

class StrategicWeightageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Set in onCreateViewHolder and read by bind for strings, the layout manager and the header
    // listener.
    private var context: Context? = null
    var items: List<StrategicItemForAdapter>? = ArrayList()
    lateinit var mWeightageDistributionAdapter: GoalWeightageAdapter

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // No view type is overridden, so every row takes this branch.
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                if (holder is StrategicWeightageViewHolder) {
                    holder.bind(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return StrategicWeightageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_weightage_strategic_objective, parent, false
            )
        )
    }

    inner class StrategicWeightageViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Two summary rows are appended to a copy of the item's list: the sum of non-null weightages,
         * and 100 minus that sum. Example: 30 and 45 → total 75, available 25. A sum above 100
         * gives a negative available value.
         */
        fun bind(item: StrategicItemForAdapter?) {
            item?.let { item ->

                item.objectiveName?.let {
                    tv_strategic_obj_name.text = it
                }
            }
            // A fresh vertical layout manager is set on every bind, including when the holder is
            // recycled.
            rv_strategic_objective.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Copying keeps the summary rows out of the item's own list, so binding the same item
            // again does not add them twice; a null goal list leaves list null and the nested
            // adapter shows no rows.
            val list = item?.goalStrategicItemForCycle?.let { ArrayList(it) }
            var totalWeightage = 0.0
            list?.forEach {
                // Null entries and null weightages are skipped: 30, null and 45 still total 75.
                it?.weightage?.let { weightage ->
                    totalWeightage += weightage
                }
            }
            list?.add(
                GoalStrategicItemForCycle(
                    goalName = context?.getString(R.string.goal_total_weightage),
                    weightage = totalWeightage
                )
            )
            val remainingWeightage = 100 - totalWeightage
            list?.add(
                GoalStrategicItemForCycle(
                    goalName = context?.getString(R.string.goal_available_weightage),
                    weightage = remainingWeightage
                )
            )
            // Each row gets its own adapter, so every row keeps listing its own goals.
            rv_strategic_objective.adapter = GoalWeightageAdapter().apply { items = list }

            // The header listener is attached only when context is set, which onCreateViewHolder
            // does before any bind.
            context?.let {
                llTitle.setOnClickListener(
                    StrategicToggleClickListener(
                        it,
                        this@StrategicWeightageViewHolder
                    )
                )
            }
        }
    }
}
