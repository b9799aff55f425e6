/*
 * Shows one editable row per CheckInModel, with hours and minutes fields and a billable or
 * non-billable dropdown. Each edit is reported through the item click listener as a newly built
 * CheckInModel. That model carries the total minutes read from the fields, the billable flag and
 * the row's check-in date. Setting checkIns rebuilds two per-row validity lists that isAllValid
 * scans. onCreateViewHolder captures the parent context, and bind does nothing until it is set.
 * The shown code never writes edits back into checkIns, so the caller learns of changes only
 * through the listener.
 */
package com.elvavel.app.features.timesheets.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.util.addAfterTextChangedListener
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.timesheets.model.CheckInModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class TimeEntryListAdapter constructor(customPreference: PreferenceStore<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    lateinit var helper: AppDisplayHelper
    /**
     * Receives the adapter position and a new model. It fires on duration text changes, on
     * dropdown picks, and once per bind from bindBillableSpinner.
     */
    private var itemClickListener: ((Int, CheckInModel) -> Unit)? = null
    /**
     * Null until the first view holder is created; bind skips rows while it is null.
     */
    private var context: Context? = null

    private var hoursValidity: ArrayList<Boolean>? = null
    private var minutesValidity: ArrayList<Boolean>? = null

    /**
     * Adds one true flag per check-in, so list indices match adapter positions; a null checkIns
     * leaves both lists empty.
     */
    private fun resetValidity() {
        hoursValidity = ArrayList<Boolean>()
        minutesValidity = ArrayList<Boolean>()
        checkIns?.let {
            for (checkIn in it) {
                hoursValidity?.add(true)
                minutesValidity?.add(true)
            }
        }
    }

    /**
     * Returns false if any flag in either list is false; returns true when both lists are empty or
     * null.
     */
    fun isAllValid(): Boolean {
        var isAllValid = true
        minutesValidity?.let {
            for (validity in it) {
                if (validity == false) isAllValid = false
            }
        }
        hoursValidity?.let {
            for (validity in it) {
                if (validity == false) isAllValid = false
            }
        }
        return isAllValid
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Assigning a list resets the validity flags but does not notify the adapter, so the caller
     * must trigger a refresh.
     */
    var checkIns: List<CheckInModel>? = ArrayList()
        set(values) {
            field = values
            resetValidity()
        }


    override fun getItemCount(): Int {
        return checkIns?.size ?: 0
    }

    //Functional Style of Callback
    fun setItemClickListener(listener: (Int, CheckInModel) -> Unit) {
        itemClickListener = listener
    }

    /**
     * The as? cast leaves any holder that is not a TimeEntryViewHolder unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            (holder as? TimeEntryListAdapter.TimeEntryViewHolder)?.bind(checkIns?.get(position))
        }
    }

    inner class TimeEntryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Kept null while bindDuration writes the fields, so the text watchers fired by setText do
         * not submit the old or new row; it is set again afterwards.
         */
        private var boundModel: CheckInModel? = null
        /**
         * Watchers are attached only once per holder, because recycled holders would otherwise
         * stack listeners and submit several times per keystroke.
         */
        private var durationWatchersAdded = false

        /**
         * Returns Hours Part in Minutes
         */
        private fun getHoursAsMinutes(): Long {
            // For example, "2" gives 120. Text that is not a number, or is too large for a Long,
            // makes toLong throw NumberFormatException, which yields 0.
            var hours = 0L
            if (containerView.findViewById<TextInputEditText>(R.id.hours_entry).text.isNullOrEmpty()) {
                return hours;
            }
            try {
                hours = containerView.findViewById<TextInputEditText>(R.id.hours_entry).text.toString()
                    .toLong() * 60
            } catch (e: NumberFormatException) {
                hours = 0L
            }
            return hours

        }

        /**
         * Returns Minutes Part in minutes
         */
        private fun getMinutesPart(): Long {
            // The value is not capped at 59, so "75" is returned as 75 and added in full.
            var minutes = 0L
            if (containerView.findViewById<TextInputEditText>(R.id.minutes_entry).text.isNullOrEmpty()) {
                return minutes;
            }
            try {
                minutes = containerView.findViewById<TextInputEditText>(R.id.minutes_entry).text.toString()
                    .toLong()
            } catch (e: NumberFormatException) {
                minutes = 0L
            }
            return minutes
        }

        /**
         * Returns Total duration in minutes
         */
        private fun getTotalMinutes(): Long {
            // For example, hours "01" and minutes "30" give 60 + 30 = 90.
            return getHoursAsMinutes() + getMinutesPart()
        }

        private fun bindDuration(model: CheckInModel, context: Context) {

            var hours = 0L
            var minutes = 0L
            // For example, a duration of 135 splits into hours 2 and minutes 15, shown as "02" and
            // "15". A null or non-positive duration shows "00" and "00".
            if (model.duration != null && model.duration!!.toLong() > 0L) { //If range already has own duration
                hours = model.duration!!.toLong() / 60
                minutes = model.duration!!.toLong() % 60
            }
            boundModel = null

            containerView.findViewById<TextInputEditText>(R.id.hours_entry).setText(
                String.format(
                    "%02d",
                    hours
                )
            )
            containerView.findViewById<TextInputEditText>(R.id.minutes_entry).setText(
                String.format("%02d", minutes)
            )
            boundModel = model

            if (!durationWatchersAdded) {
                durationWatchersAdded = true
                containerView.findViewById<TextInputEditText>(R.id.hours_entry)
                    .addAfterTextChangedListener {
                        boundModel?.let { m -> submitEntry(m, null) }
                    }
                containerView.findViewById<TextInputEditText>(R.id.minutes_entry)
                    .addAfterTextChangedListener {
                        boundModel?.let { m -> submitEntry(m, null) }
                    }
            }

            // On focus loss, pads the field to two digits, so "5" becomes "05" and empty becomes
            // "00". Because boundModel is set by then, this setText also fires the watcher and
            // submits again. setOnFocusChangeListener replaces any earlier listener, so rebinding
            // does not stack these.
            containerView.findViewById<TextInputEditText>(R.id.hours_entry)
                .setOnFocusChangeListener { view: View, focus: Boolean ->
                    if (!focus) {
                        if (containerView.findViewById<TextInputEditText>(R.id.hours_entry).text.isNullOrEmpty()) {
                            containerView.findViewById<TextInputEditText>(R.id.hours_entry)
                                .setText(
                                    "${String.format(
                                        "%02d",
                                        0L
                                    )}"
                                )
                        } else {
                            containerView.findViewById<TextInputEditText>(R.id.hours_entry)
                                .setText(
                                    "${String.format(
                                        "%02d",
                                        containerView.findViewById<TextInputEditText>(R.id.hours_entry).text.toString()
                                            .toLong()
                                    )}"
                                )
                        }
                    }
                }

            containerView.findViewById<TextInputEditText>(R.id.minutes_entry).setOnFocusChangeListener { view: View, focus: Boolean ->
                if (!focus) {
                    if (containerView.findViewById<TextInputEditText>(R.id.minutes_entry).text.isNullOrEmpty()) {
                        containerView.findViewById<TextInputEditText>(R.id.minutes_entry).setText(
                            "${String.format(
                                "%02d",
                                0L
                            )}"
                        )
                    } else {
                        containerView.findViewById<TextInputEditText>(R.id.minutes_entry).setText(
                            "${String.format(
                                "%02d",
                                containerView.findViewById<TextInputEditText>(R.id.minutes_entry).text.toString()
                                    .toLong()
                            )}"
                        )
                    }
                }
            }

        }

        /**
         * Builds a new two-item adapter on every bind. Position 0 is billable and position 1 is
         * non-billable, which the item click listener below relies on.
         */
        private fun bindBillableSpinner(model: CheckInModel, context: Context) {
            val data = listOf(
                context.getString(R.string.timeentry_hint_billable),
                context.getString(R.string.timeentry_hint_non_billable)
            )
            val adapter = ArrayAdapter(context, R.layout.item_simple_spinner_dropdown, R.id.textView, data)
            containerView.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_hours_type)
                .setAdapter(adapter)

            containerView.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_hours_type).apply {
                // TYPE_NULL keeps the keyboard from opening, so the field acts only as a dropdown.
                inputType = android.text.InputType.TYPE_NULL
            }

            // Only an explicit false counts as non-billable; null or true shows billable. Binding
            // itself submits an entry, reading the duration fields that bindDuration has just
            // filled. Passing false to setText skips filtering, so the full list stays available.
            if (model.billable == false) {
                submitEntry(model, false)
                containerView.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_hours_type)
                    .setText(context.getString(R.string.timeentry_hint_non_billable), false)
            } else {
                submitEntry(model, true)
                containerView.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_hours_type)
                    .setText(context.getString(R.string.timeentry_hint_billable), false)
            }
            // Places the cursor at the end of the shown label, or at 0 if the text is null.
            containerView.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_hours_type)
                .setSelection(
                    containerView.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_hours_type).text?.length
                        ?: 0
                )

            // This listener captures the model of the current bind and is replaced on each rebind.
            containerView.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_hours_type)
                .setOnItemClickListener { contactAdapterView, view, position, l ->
                    if (position == 0) {
                        submitEntry(model, true)
                    } else submitEntry(model, false)
                }


        }

        /**
         * A null value keeps the model's billable flag, which is the path for duration edits. The
         * dropdown passes its explicit choice. The duration is always re-read from the fields, not
         * taken from the model.
         */
        private fun submitEntry(model: CheckInModel, value: Boolean?) {
            val checkInModel = CheckInModel()
            checkInModel.duration = getTotalMinutes()
            if (value == null) {
                checkInModel.billable = model.billable
            } else {
                checkInModel.billable = value
            }
            checkInModel.checkinDate = model.checkinDate
            itemClickListener?.invoke(adapterPosition, checkInModel)
        }

        /**
         * Both model and context must be non-null. Duration is bound first, because
         * bindBillableSpinner submits an entry that reads the hours and minutes fields.
         */
        fun bind(model: CheckInModel?) {
            letIfBothNotNull(model, context) { checkIn, itemContext ->
                bindDuration(checkIn, itemContext)
                bindBillableSpinner(checkIn, itemContext)
            }
        }
    }

    /**
     * Stores the parent context for bind. Types 1 and other values inflate the progress-bar and
     * empty-view layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                TimeEntryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_time_entry_type, parent, false)
                )
            }
            1 -> {
                GridItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                )
            }
            else -> {
                ListItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty_view, parent, false)
                )
            }
        }
    }

}
