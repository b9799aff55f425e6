/*
 * Shows a leave summary list: one row per leave type with its counts, then an optional holiday row
 * and an optional absent row. The caller passes data through setLeaveData and a tap callback
 * through setItemClickListener. getItemCount and getItemViewType work out the rows from the three
 * stored values, and onBindViewHolder sends each position to one of three inner holders. All
 * holders inflate the same row layout and fill, hide or recolor different parts of it, using the
 * context captured in onCreateViewHolder.
 */
package com.elvavel.app.leave.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.leave.model.HolidayListModel
import com.elvavel.app.features.leave.model.LeaveCountModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class AvailableLeaveAdapter(
      customPreference: PreferenceStore<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

      /**
       * RecyclerView recycles holders only within one of these type codes, so views hidden for a
       * holiday or absent row are never rebound as a leave row.
       */
      private val leaveItemType: Int = 0
      private val holidayItemType: Int = 1
      private val absentItemType: Int = 2
      /**
       * Set from the parent in onCreateViewHolder and read by every holder when binding.
       */
      private var context: Context? = null
      /**
       * Both lists start empty from init and may be replaced by null through setLeaveData; every
       * reader treats null as zero entries.
       */
      private var leaveCounts: List<LeaveCountModel>? = null
      private var holidays: List<HolidayListModel>? = null
      private var absentCount: Int = 0
      /**
       * Must be set through setItemClickListener before any row is tapped, because each holder's
       * click handler reads it and an unset lateinit throws.
       */
      private lateinit var mIListItemClickListener: (Int) -> Unit
      lateinit var helper: AppDisplayHelper

      init {
            leaveCounts = ArrayList()
            holidays = ArrayList()
      }

      /**
       * Only stores the values and does not notify the RecyclerView, so the rows change once the
       * caller signals a data change. A zero or omitted absentCount drops the absent row.
       */
      fun setLeaveData(leaveCounts: List<LeaveCountModel>?, holidays: List<HolidayListModel>?, absentCount: Int = 0) {
            this.leaveCounts = leaveCounts
            this.holidays = holidays
            this.absentCount = absentCount
      }

      fun setItemClickListener(iListItemClickListener: (Int) -> Unit) {
            this.mIListItemClickListener = iListItemClickListener
      }

      /**
       * Leave rows, plus one for a non-empty holiday list, plus one for a positive absentCount: 3
       * leave types, 2 holidays and 4 absences give 3 + 1 + 1 = 5 rows, and with no holidays the
       * same data gives 4.
       */
      override fun getItemCount(): Int {
            val leaveCountSize = leaveCounts?.size ?: 0
            var finalCount = leaveCountSize
            if(holidays != null && holidays!!.size > 0) {
                  finalCount += 1
            }
            if(absentCount > 0) {
                  finalCount += 1
            }
            return finalCount
      }

      /**
       * Position leaveCounts.size is the holiday row when holidays exist, and any position after
       * the leave and holiday rows is the absent row. Earlier positions index straight into
       * leaveCounts.
       */
      override fun getItemViewType(position: Int): Int {
            val leaveCountSize = leaveCounts?.size ?: 0
            if(holidays != null && holidays!!.size > 0 && position == leaveCountSize) {
                  return holidayItemType
            }
            // This is position leaveCountSize when there are no holidays, or leaveCountSize + 1
            // when there are; with 3 leave types and holidays, position 4 is the absent row.
            if(position >= leaveCountSize) {
                  return absentItemType
            }
            return leaveItemType
      }

      override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == leaveItemType) {
                  // The position is below leaveCounts.size here, so it indexes the list directly;
                  // a holder of the wrong class is skipped by the safe casts instead of failing.
                  val model = leaveCounts?.get(position)
                  (holder as? LeaveCountHolder)?.bindLeaveCount(model)
            } else if (getItemViewType(position) == holidayItemType) {
                  (holder as? HolidayCountHolder)?.bindHolidayCount(holidays?.size ?: 0)
            } else if (getItemViewType(position) == absentItemType) {
                  (holder as? AbsentHolder)?.bindAbsentCount(absentCount)
            }
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            context = parent.context
            // Every type inflates item_my_leave_count, and any code other than the leave and
            // holiday codes becomes an absent row.
            if (viewType == leaveItemType) {
                  val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_my_leave_count, parent, false)
                  return LeaveCountHolder(itemView)
            }
            if (viewType == holidayItemType) {
                  val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_my_leave_count, parent, false)
                  return HolidayCountHolder(itemView)
            } else {
                  val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_my_leave_count, parent, false)
                  return AbsentHolder(itemView)
            }

      }

      companion object {
            private val TAG = AvailableLeaveAdapter::class.java.simpleName
      }


      inner class LeaveCountHolder(
            override val containerView: View
      ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
            fun bindLeaveCount(model: LeaveCountModel?) {

                  // Missing counts default to 0, so available = total - applied - approved: total
                  // 12, applied 2 and approved 3 show 7.0, as Float.toString prints whole numbers
                  // with a trailing .0.
                  val appliedLeave = model?.appliedLeaveCount ?: 0f
                  val approvedLeave = model?.approvedLeaveCount ?: 0f
                  val totalLeave = model?.totalApplicableLeave ?: 0f
                  val availableLeave = totalLeave - appliedLeave - approvedLeave

                  context?.let { context ->
                        var paletteColor = ContextCompat.getColor(context, R.color.colorAccent)
                        // Starts from colorAccent and switches to the model's palette color;
                        // Color.parseColor throws on a string it cannot read, and the catch logs
                        // it and keeps the accent color.
                        try {
                              if (null != model?.leaveModel?.paletteColor && model?.leaveModel?.paletteColor != null) {
                                    paletteColor = Color.parseColor(model.leaveModel!!.paletteColor!!)
                              }
                        } catch (e: Exception) {
                              UiExtensions.logError(TAG, "Exception while parsing palette color ", e.localizedMessage)
                        }
                        containerView.findViewById<View>(R.id.view_leave_color).setBackgroundColor(paletteColor)
                        containerView.findViewById<TextView>(R.id.tv_leave_title).text = model?.leaveModel?.leaveCategory
                        containerView.findViewById<TextView>(R.id.tv_leave_title).setTextColor(paletteColor)

                        // A total of -1 marks a leave type without limit
                        if (totalLeave == -1f) {
                              containerView.findViewById<TextView>(R.id.tv_leave_available_count).visibility = View.INVISIBLE
                              containerView.findViewById<TextView>(R.id.tv_leave_available_count).text = ""
                              containerView.findViewById<TextView>(R.id.tv_leave_available_text).text = context.getText(R.string.leave_no_limit)
                              // For an unlimited type the total slot shows the days taken instead,
                              // applied plus approved: 2 applied and 3 approved show 5.0.
                              containerView.findViewById<TextView>(R.id.tv_leave_total_count).text = (appliedLeave + approvedLeave).toString()
                              containerView.findViewById<TextView>(R.id.tv_leave_total_text).text = context.getText(R.string.leave_taken)
                        } else {
                              // Visibility is restored because this holder may have shown an
                              // unlimited type before being rebound.
                              containerView.findViewById<TextView>(R.id.tv_leave_available_count).visibility = View.VISIBLE
                              containerView.findViewById<TextView>(R.id.tv_leave_available_count).text =  availableLeave.toString()
                              containerView.findViewById<TextView>(R.id.tv_leave_available_text).text = context.getText(R.string.leave_available)
                              containerView.findViewById<TextView>(R.id.tv_leave_total_count).text = totalLeave.toString()
                              containerView.findViewById<TextView>(R.id.tv_leave_total_text).text = context.getText(R.string.leave_total)
                        }


                        containerView.findViewById<TextView>(R.id.tv_leave_apply_text).text = context.getText(R.string.apply_caps)

                        // The listener is set again on each bind and reads adapterPosition at tap
                        // time, so it reports the row's current position.
                        containerView.setOnClickListener {
                              mIListItemClickListener.invoke(adapterPosition)
                        }
                  }
            }
      }

      inner class HolidayCountHolder(
            override val containerView: View
      ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
            /**
             * Fills the shared layout as a holiday row: title and view_caps label, the holiday
             * count in the available slot, and the other count and caption views hidden, while the
             * color bar and apply area keep the layout's defaults.
             */
            fun bindHolidayCount(count: Int) {

                  containerView.setOnClickListener {
                        mIListItemClickListener.invoke(adapterPosition)
                  }
                  containerView.findViewById<TextView>(R.id.tv_leave_apply_text).text = context?.getText(R.string.view_caps)
                  containerView.findViewById<TextView>(R.id.tv_leave_title).text = context?.getText(R.string.title_holidays)
                  containerView.findViewById<TextView>(R.id.tv_leave_available_count).visibility = View.VISIBLE
                  containerView.findViewById<TextView>(R.id.tv_leave_available_count).text = count.toString()
                  containerView.findViewById<TextView>(R.id.tv_leave_available_text).visibility = View.INVISIBLE
                  containerView.findViewById<TextView>(R.id.tv_leave_total_count).visibility = View.INVISIBLE
                  containerView.findViewById<TextView>(R.id.tv_leave_total_text).visibility = View.INVISIBLE
            }
      }

      inner class AbsentHolder(
            override val containerView: View
      ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
            /**
             * Like the holiday row, but the ll_apply_leave area is also hidden and the color bar
             * and title take light_Red.
             */
            fun bindAbsentCount(count: Int) {

                  containerView.setOnClickListener {
                        mIListItemClickListener.invoke(adapterPosition)
                  }
                  containerView.findViewById<TextView>(R.id.tv_leave_apply_text).text = context?.getText(R.string.view_caps)
                  containerView.findViewById<TextView>(R.id.tv_leave_title).text = context?.getText(R.string.title_absent)
                  containerView.findViewById<TextView>(R.id.tv_leave_available_count).visibility = View.VISIBLE
                  containerView.findViewById<TextView>(R.id.tv_leave_available_count).text = count.toString()
                  containerView.findViewById<TextView>(R.id.tv_leave_available_text).visibility = View.INVISIBLE
                  containerView.findViewById<TextView>(R.id.tv_leave_total_count).visibility = View.INVISIBLE
                  containerView.findViewById<TextView>(R.id.tv_leave_total_text).visibility = View.INVISIBLE
                  containerView.findViewById<LinearLayout>(R.id.ll_apply_leave).visibility = View.INVISIBLE
                  context?.let { context ->
                        var paletteColor = ContextCompat.getColor(context, R.color.light_Red)
                        containerView.findViewById<View>(R.id.view_leave_color).setBackgroundColor(paletteColor)
                        containerView.findViewById<TextView>(R.id.tv_leave_title).setTextColor(paletteColor)
                  }
            }
      }
}
