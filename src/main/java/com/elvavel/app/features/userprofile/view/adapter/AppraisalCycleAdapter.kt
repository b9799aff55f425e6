/*
 * Shows one row per appraisal cycle instance, each with the user's weighted average, the
 * instance's weighted average and a start-to-end duration line. setCycleData stores the list and
 * the scale maximum, and getItemCount and onBindViewHolder read that list. Each CycleViewHolder
 * reads the maximum and the context captured in onCreateViewHolder. A missing average hides its
 * bar frame and shows an empty label instead, and a missing date falls back to a placeholder
 * string.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.appraisal.InstancesItem
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_profile_appraisalcycle.*

class AppraisalCycleAdapter : RecyclerView.Adapter<AppraisalCycleAdapter.CycleViewHolder>() {
    // Null until setCycleData is called, and while it is null the adapter reports zero rows.
    private var cycleInstances: ArrayList<InstancesItem?>? = null
    // Upper end of both rating bars and the second format argument of both average texts. It must
    // be non-null before any row with an average binds, because bind forces it with !!.
    private var maxValue: Int? = null
    // Captured from the parent in each onCreateViewHolder call. A holder is always created before
    // it binds, so this is set by the time bind reads string resources.
    private var context: Context? = null

    @Inject
    lateinit var mHelper: AppDisplayHelper

    inner class CycleViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Held per holder and overwritten on every bind, so a recycled row never keeps the dates
         * of an earlier cycle.
         */
        private var startDateText: String? = null
        private var endDateText: String? = null
        fun bind(cycle: InstancesItem?) {
            if (cycle?.userWeightedAverage != null) {
                val userRating = cycle.userWeightedAverage!!.toDouble()
                frame_profile_appraisal_user_average.visibility = View.VISIBLE
                tv_profile_appraisal_user_avg_empty.visibility = View.GONE
                tv_profile_appraisal_user_average_value.text =
                    context?.getString(R.string.appraisal_user_avg_text, userRating, maxValue)
                pb_profile_appraisal_user_average.max = maxValue!!
                // The text keeps the fractional rating, but the bar gets only the truncated
                // integer. A rating of 3.7 with a maximum of 5 shows 3.7 in the text and a
                // progress of 3.
                pb_profile_appraisal_user_average.progress = userRating.toInt()
            } else {
                // Both visibilities are set in each branch so a recycled row shows only the state
                // of the current cycle.
                frame_profile_appraisal_user_average.visibility = View.GONE
                tv_profile_appraisal_user_avg_empty.visibility = View.VISIBLE
            }

            if (cycle?.instanceWeightedAverage != null) {
                val instanceRating = cycle.instanceWeightedAverage!!.toDouble()
                frame_profile_appraisal_instance_average.visibility = View.VISIBLE
                tv_profile_appraisal_instance_avg_empty.visibility = View.GONE
                tv_profile_appraisal_instance_average_value.text =
                    context?.getString(R.string.appraisal_inst_avg_text, instanceRating, maxValue)
                pb_profile_appraisal_instance_average.max = maxValue!!
                pb_profile_appraisal_instance_average.progress = instanceRating.toInt()
            } else {
                frame_profile_appraisal_instance_average.visibility = View.GONE
                tv_profile_appraisal_instance_avg_empty.visibility = View.VISIBLE
            }

            if (cycle?.startDate != null) {
                // The date is converted with toLong and formatted by mHelper, which is lateinit
                // and must be injected before the first bind.
                startDateText = mHelper.formatMediumDate(cycle.startDate!!.toLong())
            } else {
                startDateText = context?.getString(R.string.userprofile_no_start_date)
            }

            if (cycle?.endDate != null) {
                endDateText = mHelper.formatMediumDate(cycle.endDate!!.toLong())
            } else {
                endDateText = context?.getString(R.string.userprofile_no_end_date)
            }

            // Both dates, real or placeholder, go into one formatted string.
            tv_profile_appraisal_duration_value.text =
                context?.getString(
                    R.string.appraisal_cycle_duration_value,
                    startDateText,
                    endDateText
                )
        }

    }

    fun setCycleData(cycleInstanceList: ArrayList<InstancesItem?>, maxValue: Int?) {
        // Keeps the given list itself rather than a copy, so later changes to that list show up on
        // the next bind.
        cycleInstances = cycleInstanceList
        this.maxValue = maxValue
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CycleViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_profile_appraisalcycle, viewGroup, false)
        return CycleViewHolder(view)
    }

    override fun onBindViewHolder(cycleViewHolder: CycleViewHolder, position: Int) {
        // A null list yields a null item, and bind shows a null item as empty averages and
        // placeholder dates.
        val calendarData = if (cycleInstances != null) cycleInstances!![position] else null
        cycleViewHolder.bind(calendarData)
    }

    override fun getItemCount(): Int {
        return cycleInstances?.size ?: 0
    }
}
