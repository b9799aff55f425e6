/*
 * Shows a user's own shift records as rows, each holding a nested, non-scrolling list of that
 * day's shift entries. The caller supplies the data through setRecords and setLoading and must
 * assign helper before rows bind. onCreateViewHolder captures the parent's Context for later
 * binding. getItemCount, getItemViewType and onCreateViewHolder together add one trailing
 * progress-bar row after a non-empty list. Each record row builds a fresh inner ShiftsAdapter with
 * its day-type entry and shift entries.
 */
package com.elvavel.app.features.shifts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.shifts.model.ShiftDetailModel
import com.elvavel.app.features.shifts.model.UserShiftRecord
import com.elvavel.app.shift.type.ShiftType
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_my_shifts_list.*

class MyShiftsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // setRecords only swaps this reference and does not notify the adapter, so a redraw depends on
    // the caller.
    private var records: MutableList<UserShiftRecord>? = mutableListOf()
    fun setRecords(records: MutableList<UserShiftRecord>?) { this.records = records }

    // Read only by getItemCount, where true removes the trailing extra row.
    private var loading: Boolean = false
    fun setLoading(loading: Boolean) { this.loading = loading }

    // Must be assigned before any row binds, because bind uses it for date formatting, dp
    // conversion and the inner adapter; reading it unset throws.
    lateinit var helper: AppDisplayHelper
    // Stays null until the first onCreateViewHolder call and is required by bind.
    private var context: Context? = null

    private var itemClickListener: ((Int) -> Unit)? = null
    fun setItemClickListener(itemClick: ((Int) -> Unit)?) {
        this.itemClickListener = itemClick
    }

    // A null list gives 0 because null == 0 is false and the size fallback is 0; for example, 3
    // records give 4 items, or 3 while loading, and an empty list gives 0.
    override fun getItemCount(): Int = if (records?.size == 0 || loading) records?.size ?: 0 else records?.size?.plus(1) ?: 0

    // Positions inside the list are record rows (0); the single trailing position inflates the
    // progress bar layout (1).
    override fun getItemViewType(position: Int): Int = if (position < (records?.size ?: 0)) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull returns null for the trailing position, and the safe cast skips the progress
        // holder, so that row binds nothing.
        val item = records?.getOrNull(position)
        (holder as? MyShiftViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                MyShiftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_shifts_list, parent, false))
            }
            else -> {
                GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
            }
        }
    }

    fun onEmptyStateChanged(empty: Boolean) {
    }

    inner class MyShiftViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(record: UserShiftRecord?) {
            // Runs only with both a record and the captured context; shiftDateTime is read as
            // epoch milliseconds for the date pattern.
            letIfBothNotNull(record, context) { item, context ->
                item.shiftDateTime?.let { shiftDateTime ->
                    user_shifts_date.text =  helper.getUtcDateFormat("dd MMMM , EEEE").format(shiftDateTime.toLong())
                } ?: run {
                    // A record without a timestamp shows a long dash.
                    user_shifts_date.text = context.getString(R.string.long_dash)
                }

                val shiftDetailModelList : MutableList<ShiftDetailModel?> = mutableListOf()
                // A holiday, weekly-off or no-shift day gets one leading entry that carries only
                // its type; for example, a holiday with two shifts yields holiday, shift, shift.
                if (item.dayConfigType == ShiftType.HOLIDAY.name || item.dayConfigType == ShiftType.WEEKLY_OFF.name || item.dayConfigType == ShiftType.NO_SHIFT.name) {
                    shiftDetailModelList.add(
                        ShiftDetailModel(
                            dayConfigType = item.dayConfigType
                        )
                    )
                }
                if (item.shiftDetailModel?.isNotEmpty() == true) {
                    item.shiftDetailModel?.forEach {
                        // This overwrites the type on the record's own models, so every detailed
                        // entry renders as a regular shift; null entries are still added.
                        it?.dayConfigType = ShiftType.SHIFT.name
                        shiftDetailModelList.add(it)
                    }
                }

                val layoutManager = CustomScrollableLinearLayoutManager(context)
                // 12dp is converted to pixels for the gap between inner shift items.
                val itemDecoration = SpacingItemDecoration(helper.dpToPx(context, 12.0f).toInt())
                // Drop decorations left over from a recycled view before adding a fresh one
                while (my_shifts_list.itemDecorationCount > 0){
                    my_shifts_list.removeItemDecorationAt(0)
                }
                my_shifts_list.addItemDecoration(itemDecoration)
                // The inner list cannot scroll itself, so the outer list handles scrolling.
                layoutManager.disableScrolling()
                my_shifts_list.layoutManager = layoutManager
                val adapter = ShiftsAdapter(helper)
                adapter.setShifts(shiftDetailModelList)
                my_shifts_list.adapter = adapter
            }

        }
    }
}
