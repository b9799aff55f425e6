/*
 * Shows holidays as a timeline, one row per HolidayListModel with its name and a line built from
 * the formatted date and a localized weekday. setHolidays replaces the list and getItemViewType
 * reports one type for every position. HolidayViewHolder binds each row using the context captured
 * in onCreateViewHolder and the helper the caller assigns.
 */
package com.elvavel.app.leave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.leave.model.HolidayListModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class HolidayTimelineAdapter (
      customPreference: PreferenceStore<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

      /**
       * Starts empty and may be replaced by null through setHolidays, which getItemCount reads as
       * zero rows.
       */
      private var holidays: ArrayList<HolidayListModel>? = ArrayList()
      private var context: Context? = null
      /**
       * Must be assigned before binding a row whose holidayDate is present, since bindHoliday
       * calls it to format the date and an unset lateinit throws.
       */
      lateinit var helper: AppDisplayHelper

      fun setHolidays(holidays: ArrayList<HolidayListModel>?) {
            this.holidays = holidays
      }

      override fun getItemCount(): Int {
            return holidays?.size ?: 0
      }

      override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == 0) {
                  val model = holidays?.get(position)
                  (holder as? HolidayViewHolder)?.bindHoliday(model)
            }
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            context = parent.context
            when (viewType) {
                  0 -> {
                        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_leave_timeline, parent, false)
                        return HolidayViewHolder(itemView)
                  }
                  1 -> {
                        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                        return GridItemViewHolder(itemView)
                  }
                  else -> {
                        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                        return GridItemViewHolder(itemView)
                  }
            }
      }

      /**
       * Every position is type 0, the only type onBindViewHolder binds, so each row is created as
       * a HolidayViewHolder.
       */
      override fun getItemViewType(position: Int): Int {
            return 0
      }

      inner class HolidayViewHolder(
            override val containerView: View
      ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
            /**
             * Fills leave_holiday_desc with two arguments in order: the date from
             * helper.formatDefaultDate on holidayDate as a Long, or the long_dash string when the
             * date is missing, and then the translated weekday.
             */
            fun bindHoliday(model: HolidayListModel?) {
                  containerView.findViewById<TextView>(R.id.tv_leave_type).text = model?.holidayName
                  context?.let { context ->
                        val date = model?.holidayDate?.let { helper.formatDefaultDate(it.toLong()) }
                        val desc = context.getString(R.string.leave_holiday_desc)
                        containerView.findViewById<TextView>(R.id.tv_leave_type_timeline).text = String.format(desc, date ?: context.getString(R.string.long_dash), translateDay(model?.holidayDay))
                  } ?: kotlin.run {
                        // Runs only without a context, so the safe call yields null and the line
                        // is left empty.
                        containerView.findViewById<TextView>(R.id.tv_leave_type_timeline).text = context?.getString(R.string.long_dash)
                  }
            }

            /**
             * Maps the exact uppercase English weekday names to localized strings; anything else,
             * such as "Monday" in mixed case, comes back unchanged, a null day stays null, and
             * without a context the input is returned as is.
             */
            fun translateDay(day: String?): String? {
                  context?.let { context ->
                        return day?.let { day->
                              when (day) {
                                    "MONDAY" -> context.getString(R.string.leave_weekday_monday)
                                    "TUESDAY" -> context.getString(R.string.leave_weekday_tuesday)
                                    "WEDNESDAY" -> context.getString(R.string.leave_weekday_wednesday)
                                    "THURSDAY" -> context.getString(R.string.leave_weekday_thursday)
                                    "FRIDAY" -> context.getString(R.string.leave_weekday_friday)
                                    "SATURDAY" -> context.getString(R.string.leave_weekday_saturday)
                                    "SUNDAY" -> context.getString(R.string.leave_weekday_sunday)
                                    else -> day
                              }
                        } ?: run {
                              day
                        }
                  } ?: kotlin.run {
                        return day
                  }
            }
      }
}
