/*
 * Shows key results as rows in one of two layouts, picked by a mode string: a read-only row with
 * completed/target text and a progress bar, or a check-in row whose numeric field writes the
 * user's input back into the matching KeyResultsItem. setData swaps the backing list and mode.
 * onCreateViewHolder picks the holder class from that mode rather than from viewType, and
 * onBindViewHolder binds only a holder whose class fits the current mode. Both holders use the
 * context captured at holder creation for string and unit lookups.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ui.DecimalInputFilter
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomProgressBarBreak
import com.elvavel.app.features.okr.model.KeyResultsItem
import kotlinx.android.extensions.LayoutContainer

private const val TYPE_KEY_RESULT = "KEY_RESULT"
private const val TYPE_CHECKIN = "CHECKIN"

class KeyResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any value other than the two constants still creates key result holders, but
     * onBindViewHolder then binds nothing.
     */
    private var resultType = TYPE_KEY_RESULT
    var items = ArrayList<KeyResultsItem?>()
        private set
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder exists.
     * While it is null the progress text is set to null and the unit shows as the raw string.
     */
    private var context: Context? = null
    fun setData(
        data: ArrayList<KeyResultsItem?>,
        canLoadKeyResult: Boolean? = false,
        type: String = TYPE_KEY_RESULT
    ) {
        // The list is kept by reference, not copied, so the caller and the check-in edits share
        // the same item objects.
        this.items = data
        resultType = type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull gives null for an out-of-range position, and both binds treat a null item as
        // showing 0 progress and leave the title unchanged.
        val item = items.getOrNull(position)
        when (resultType) {
            // A holder of the other class makes as? return null, so that row is left unbound.
            TYPE_CHECKIN -> (holder as? CheckInViewHolder)?.bind(item)

            TYPE_KEY_RESULT -> (holder as? KeyResultViewHolder)?.bind(item)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        when (resultType) {
            TYPE_CHECKIN -> return CheckInViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_check_in_objective,
                    parent,
                    false
                )
            )

            TYPE_KEY_RESULT -> return KeyResultViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_key_result_view,
                    parent,
                    false
                )
            )

            else -> {
                return KeyResultViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_key_result_view,
                        parent,
                        false
                    )
                )
            }
        }

    }

    inner class KeyResultViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: KeyResultsItem?) {
            item?.name?.let {
                containerView.findViewById<TextView>(R.id.tv_key_result_value).text = it
            }

            // Example: completed 3 and target 10 give "3/10", each side passed through
            // formatDecimal, inside the okr_target_value string. A missing completed value shows
            // as 0, and with no target the text is left as it was.
            item?.targetMetric?.value?.toDouble()?.let {
                val value =
                    "${item.completedMetricValue?.value?.let { UiExtensions.formatDecimal(it) } ?: 0}/${
                        UiExtensions.formatDecimal(
                            it
                        )
                    }"
                containerView.findViewById<TextView>(R.id.tv_progress).text =
                    context?.getString(R.string.okr_target_value, value)
            }
            // Progress is drawn from the precomputed percentage, not from the two values above,
            // and defaults to 0.0.
            containerView.findViewById<CustomProgressBarBreak>(R.id.progress_bar_break)
                .setProgressData(item?.completedMetricPercentage ?: 0.0)

            item?.targetMetric?.unit?.let { unitValue ->
                containerView.findViewById<TextView>(R.id.tv_target_unit).text =
                    context?.let { UiExtensions.getUnitValue(it, unitValue) } ?: unitValue
            }
        }
    }

    inner class CheckInViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Set while bind fills the field, so that only the user's edits reach the item.
        private var binding = false

        init {
            // Registered once per holder, and it survives rebinding because it looks the item up
            // through adapterPosition at each change instead of capturing one item.
            UiExtensions.addOnTextChangedListener(containerView.findViewById<EditText>(R.id.et_check_in_progress)) { input, _, _, _ ->
                if (binding) return@addOnTextChangedListener
                // Blank input and input that fails to parse (which is logged) both store null.
                val value = if (!input.isNullOrBlank()) {
                    try {
                        input.toString().toDouble()
                    } catch (e: NumberFormatException) {
                        timber.log.Timber.e("Error converting to int OKRKeyResultAdapter ${e.message}")
                        null
                    }
                } else null
                // The edit is dropped when the holder has no position, since getOrNull(-1) is
                // null, or when the item has no completedMetricValue.
                items.getOrNull(adapterPosition)?.completedMetricValue?.value = value
            }
        }

        fun bind(item: KeyResultsItem?) {
            item?.name?.let {
                containerView.findViewById<TextView>(R.id.tv_key_result_value).text = it
            }
            containerView.findViewById<EditText>(R.id.et_check_in_progress).apply {
                filters =
                    arrayOf(DecimalInputFilter(15, 3))
            }
            // Only the row at position 0 takes focus when bound.
            if (adapterPosition == 0) {
                containerView.findViewById<EditText>(R.id.et_check_in_progress).requestFocus()
            }

            item?.targetMetric?.unit?.let { unitValue ->
                containerView.findViewById<TextView>(R.id.tv_target_unit_value).text =
                    context?.let { UiExtensions.getUnitValue(it, unitValue) } ?: unitValue
            }

            // Example: target 10 shows "/10" beside the editable completed value.
            item?.targetMetric?.value?.toDouble()?.let {
                containerView.findViewById<TextView>(R.id.tv_progress).text =
                    "/${UiExtensions.formatDecimal(it)}"
            }

            containerView.findViewById<CustomProgressBarBreak>(R.id.progress_bar_break)
                .setProgressData(item?.completedMetricPercentage ?: 0.0)

            // Guards the programmatic setText below. Without it, the listener would write the
            // displayed text back into the item on every rebind, turning a null completed value
            // into 0.0.
            binding = true
            item?.completedMetricValue?.value?.toDouble()?.let {
                containerView.findViewById<EditText>(R.id.et_check_in_progress).setText(UiExtensions.formatDecimal(it))
            } ?: containerView.findViewById<EditText>(R.id.et_check_in_progress).setText("0")
            binding = false
        }
    }

}
