/*
 * Shows one row per leave day and, in EDIT mode, lets the user pick full day, first half or second
 * half for each day. The adapter picks a holder from mode. EditDayViewHolder resets the three
 * radio buttons and redraws them from the item's status, then writes the user's pick back into
 * items before calling the registered listener. ViewDayViewHolder shows the status and the date as
 * plain text. Both holders read the context captured in onCreateViewHolder and the lateinit
 * helper, so helper must be assigned before any row with a date is bound.
 */
package com.elvavel.app.leave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.features.leave.model.LeaveRequestDetailsModelItem
import com.elvavel.app.features.leave.view.fragment.LeaveDaySelectionMode
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class LeaveDaySelectionAdapter(customPreference: PreferenceStore<Any>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list gives zero rows. A null entry is still bound and shows no selection and a long
     * dash for the date. The edit holder changes entries in place whenever one of its radios
     * becomes checked.
     */
    var items: MutableList<LeaveRequestDetailsModelItem?>? = mutableListOf()
    /**
     * Receives the adapter position and the chosen status string (FULL_DAY, FIRST_HALF or
     * SECOND_HALF) each time a radio becomes checked. While it is null, picks are only written to
     * items.
     */
    private var listener: ((Int, String) -> Unit)? = null
    /**
     * Defaults to EDIT, and any other value selects the read-only row layout. It is read both when
     * holders are created and when they are bound, so set it before the list is shown.
     */
    var mode: LeaveDaySelectionMode = LeaveDaySelectionMode.EDIT
    lateinit var helper: AppDisplayHelper
    /**
     * Taken from the parent in onCreateViewHolder, which runs before a holder's first bind. Both
     * bind methods skip all work while it is null.
     */
    private var context: Context? = null

    fun setListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Re-checks mode and uses safe casts, so a holder whose class does not match the current mode
     * is left unbound rather than throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                if (mode == LeaveDaySelectionMode.EDIT) {
                    val item = items?.get(position)
                    val vh = holder as? EditDayViewHolder
                    vh?.bind(item)
                } else {
                    val item = items?.get(position)
                    val vh = holder as? ViewDayViewHolder
                    vh?.bind(item)

                }

            }
        }
    }

    /**
     * Captures the parent's context for the bind methods, then inflates item_day_selection for
     * EDIT or item_day_selection_view for any other mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {

                if (mode == LeaveDaySelectionMode.EDIT) {
                    val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_day_selection, parent, false)
                    EditDayViewHolder(view)
                } else {
                    val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_day_selection_view, parent, false)
                    ViewDayViewHolder(view)
                }
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return GridItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_empty_view, parent, false)
                return ListItemViewHolder(view)
            }
        }
    }

    /**
     * Every position reports type 0, so each row goes through the mode-based branch in
     * onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class EditDayViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: LeaveRequestDetailsModelItem?) {
            // All three radios are unchecked first, so a recycled holder never keeps the previous
            // row's choice. Listeners from that holder's earlier bind are still attached at this
            // point, but they act only when isChecked is true, so unchecking reports nothing.
            context?.let { context ->
                containerView.findViewById<RadioButton>(R.id.radio_full_day).isChecked = false
                containerView.findViewById<RadioButton>(R.id.radio_first_half).isChecked = false
                containerView.findViewById<RadioButton>(R.id.radio_second_half).isChecked = false
                // An OFF_DAY row is disabled and greyed out with colorHint. All three of its
                // radios stay unchecked because the selection below is applied only in the other
                // branch.
                if (item?.status == "OFF_DAY") {
                    containerView.findViewById<ConstraintLayout>(R.id.cl_root_item_view).isEnabled = false
                    containerView.findViewById<TextView>(R.id.tv_day_name).isEnabled = false
                    containerView.findViewById<RadioButton>(R.id.radio_first_half).isEnabled = false
                    containerView.findViewById<RadioButton>(R.id.radio_first_half).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.colorHint
                            )
                    )

                    containerView.findViewById<RadioButton>(R.id.radio_full_day).isEnabled = false
                    containerView.findViewById<RadioButton>(R.id.radio_full_day).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.colorHint
                            )
                    )

                    containerView.findViewById<RadioButton>(R.id.radio_second_half).isEnabled = false
                    containerView.findViewById<RadioButton>(R.id.radio_second_half).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.colorHint
                            )
                    )
                    containerView.findViewById<TextView>(R.id.tv_day_name).isEnabled = false
                    containerView.findViewById<TextView>(R.id.tv_day_name).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.colorHint
                            )
                    )
                } else {
                    // Every other status re-enables all views and restores the normal colours,
                    // which a recycled holder needs after it has shown an OFF_DAY row.
                    containerView.findViewById<ConstraintLayout>(R.id.cl_root_item_view).isEnabled = true
                    containerView.findViewById<RadioButton>(R.id.radio_first_half).isEnabled = true
                    containerView.findViewById<RadioButton>(R.id.radio_full_day).isEnabled = true
                    containerView.findViewById<RadioButton>(R.id.radio_second_half).isEnabled = true
                    containerView.findViewById<TextView>(R.id.tv_day_name).isEnabled = true
                    containerView.findViewById<TextView>(R.id.tv_day_name).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.black
                            )
                    )

                    containerView.findViewById<RadioButton>(R.id.radio_first_half).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.colorRadioBtnText
                            )
                    )

                    containerView.findViewById<RadioButton>(R.id.radio_full_day).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.colorRadioBtnText
                            )
                    )

                    containerView.findViewById<RadioButton>(R.id.radio_second_half).setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.colorRadioBtnText
                            )
                    )

                    // Set selection
                    item?.status?.let {
                        // A status other than these three, including a null status, leaves all
                        // radios unchecked.
                        when (it) {
                            "FULL_DAY" -> {
                                // The selection is applied before this bind attaches its own
                                // listeners, so on a holder's first bind it reaches neither items
                                // nor listener.
                                containerView.findViewById<RadioButton>(R.id.radio_full_day).isChecked =
                                        true
                            }
                            "FIRST_HALF" -> {
                                containerView.findViewById<RadioButton>(R.id.radio_first_half).isChecked =
                                        true
                            }
                            "SECOND_HALF" -> {
                                containerView.findViewById<RadioButton>(R.id.radio_second_half).isChecked =
                                        true
                            }
                        }
                    }
                }

                // Add listeners
                containerView.findViewById<RadioButton>(R.id.radio_full_day)
                        .setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                // adapterPosition is read when the check happens, not captured at
                                // bind time, so the write lands on the row's current position.
                                // getOrNull returns null for an out-of-range value such as -1, and
                                // the write is then skipped.
                                items?.let {
                                    val item = it.getOrNull(
                                            adapterPosition
                                    )
                                    item?.status = "FULL_DAY"
                                }

                                // Called after items is updated, so a listener that reads items
                                // sees the new status.
                                listener?.invoke(
                                        adapterPosition,
                                        "FULL_DAY"
                                )
                            }
                        }

                // Same steps as the full-day listener, storing and reporting FIRST_HALF.
                containerView.findViewById<RadioButton>(R.id.radio_first_half)
                        .setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                items?.let {
                                    val item = it.getOrNull(
                                            adapterPosition
                                    )
                                    item?.status = "FIRST_HALF"
                                }

                                listener?.invoke(
                                        adapterPosition,
                                        "FIRST_HALF"
                                )
                            }
                        }

                // Same steps as the full-day listener, storing and reporting SECOND_HALF.
                containerView.findViewById<RadioButton>(R.id.radio_second_half)
                        .setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                items?.let {
                                    val item = it.getOrNull(
                                            adapterPosition
                                    )
                                    item?.status = "SECOND_HALF"
                                }

                                listener?.invoke(
                                        adapterPosition,
                                        "SECOND_HALF"
                                )
                            }
                        }

                // Set text
                val formattedDate =
                        item?.leaveApplicableDate?.let {
                            // helper.formatDayAndDate builds the label from leaveApplicableDate.
                            // When the item or its date is null, the long_dash string is shown
                            // instead.
                            helper.formatDayAndDate(
                                    it
                            )
                        }
                // this@LeaveDaySelectionAdapter reaches the adapter's context explicitly because
                // the let block's parameter, also named context, shadows it. Both hold the same
                // object here.
                containerView.findViewById<TextView>(R.id.tv_day_name).text =
                        formattedDate ?: this@LeaveDaySelectionAdapter.context?.getString(R.string.long_dash)
            }
        }
    }

    inner class ViewDayViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Read-only row: status and date are shown as text, and no listeners are attached.
         */
        fun bind(item: LeaveRequestDetailsModelItem?) {
            // The status text is cleared first, so a recycled holder whose item has no status, or
            // an unrecognised one, shows blank instead of the previous row's text.
            context?.let {
                // set status
                containerView.findViewById<TextView>(R.id.tv_date_status).text = ""
                item?.status?.let {
                    // Maps each known status to its localized label. Any other value matches no
                    // branch and keeps the cleared text.
                    when (it) {
                        "FULL_DAY" -> {
                            containerView.findViewById<TextView>(R.id.tv_date_status).text =
                                    context?.getString(R.string.leave_status_full_day)
                        }
                        "FIRST_HALF" -> {
                            containerView.findViewById<TextView>(R.id.tv_date_status).text =
                                    context?.getString(R.string.leave_status_first_half)
                        }
                        "SECOND_HALF" -> {
                            containerView.findViewById<TextView>(R.id.tv_date_status).text =
                                    context?.getString(R.string.leave_status_second_half)
                        }
                    }
                }

                // set date
                val formattedDate =
                        item?.leaveApplicableDate?.let {
                            // Uses the same date formatting and long_dash fallback as the edit
                            // row, but writes to tv_date_desc_label.
                            helper.formatDayAndDate(
                                    it
                            )
                        }
                containerView.findViewById<TextView>(R.id.tv_date_desc_label).text =
                        formattedDate ?: context?.getString(R.string.long_dash)
            }
        }
    }
}
