/*
 * Lists team members' shifts as paged rows: each row shows a member's avatar and name, plus a
 * nested, non-scrolling list of shift entries. The caller feeds data through setShifts, setLoading
 * and setEndReached, and registers callbacks through setListeners. Paging is driven by binding:
 * when the footer at the end of a non-empty list is bound, the load-more callback runs unless
 * loading is in progress or the end is reached. onCreateViewHolder captures the parent's Context,
 * and bind needs it along with helper, which must be assigned beforehand. Each row's inner list is
 * built from the member's first shift record only.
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
import com.elvavel.app.features.shifts.model.ShiftModel
import com.elvavel.app.shift.type.ShiftType
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_team_shifts_list.*

class TeamShiftsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // setShifts only swaps this reference and does not notify the adapter, so a redraw depends on
    // the caller.
    private var shifts: MutableList<ShiftModel>? = mutableListOf()
    fun setShifts(shifts: MutableList<ShiftModel>?) { this.shifts = shifts }

    // While true, the footer row is dropped from the count and cannot request another page.
    private var loading: Boolean = false
    fun setLoading(loading: Boolean) { this.loading = loading }

    lateinit var helper: AppDisplayHelper
    private var context: Context? = null

    // loadMoreAction is called when the footer binds; itemClickListener is called when a row is
    // tapped.
    private var loadMoreAction: (() -> Unit)? = null
    private var itemClickListener: ((Int) -> Unit)? = null
    fun setListeners(loadMore: (() -> Unit)?, itemClick: ((Int) -> Unit)?) {
        this.loadMoreAction = loadMore
        this.itemClickListener = itemClick
    }

    // Once true, the footer stops requesting more pages.
    private var endReached: Boolean = false
    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    // For example, 10 shifts give 11 items (10 rows plus the footer), or 10 while loading; an
    // empty or null list gives 0.
    override fun getItemCount(): Int = if (shifts?.size == 0 || loading) shifts?.size ?: 0 else shifts?.size?.plus(1) ?: 0

    // The position right after the last shift holds the progress footer
    override fun getItemViewType(position: Int): Int = if (shifts != null && position == shifts?.size) 1 else 0

    // A null list gives 0 items, so the type check never reaches the shifts?.get call with a null
    // list.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            0 -> {
                val item = shifts?.get(position)
                (holder as? TeamShiftViewHolder)?.bind(item)
            }
            else -> {
                // With 10 shifts, the footer is at position 10 and binding it asks for the next
                // page; position 0 would mean there are no shifts to page after.
                if (!endReached && !loading && position != 0) {
                    loadMoreAction?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // bind relies on this captured Context.
        context = parent.context
        return when (viewType) {
            0 -> {
                TeamShiftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team_shifts_list, parent, false))
            }
            else -> {
                GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
            }
        }
    }

    inner class TeamShiftViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(model: ShiftModel?) {
            letIfBothNotNull(model, context) { item, context ->
                containerView.setOnClickListener { itemClickListener?.invoke(adapterPosition) }

                item.userInfoModel?.let {
                    profile_user_image.visibility = View.VISIBLE
                    profile_user_image.bindUserProfile(it.profileImg, it.name, helper)
                } ?: run {
                    // INVISIBLE rather than GONE keeps the image's space in the layout.
                    profile_user_image.visibility = View.INVISIBLE
                }

                item.userInfoModel?.name?.let {
                    team_shift_user_name.text = it
                } ?: run {
                    // A member without a name shows a long dash.
                    team_shift_user_name.text = context.getString(R.string.long_dash)
                }

                val shiftDetailModelList : MutableList<ShiftDetailModel?> = mutableListOf()
                    // Only the first shift record is used; a null or empty list leaves the inner
                    // list empty.
                    item.userShiftRecords?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.apply {
                                // A holiday, weekly-off or no-shift day puts one type-only entry
                                // ahead of any detailed shifts.
                                if (dayConfigType == ShiftType.HOLIDAY.name || dayConfigType == ShiftType.WEEKLY_OFF.name || dayConfigType == ShiftType.NO_SHIFT.name) {
                                    shiftDetailModelList.add(
                                        ShiftDetailModel(
                                            dayConfigType = dayConfigType
                                        )
                                    )
                                }
                                shiftDetailModel?.forEach {
                                    // This overwrites the type on the record's own models so that
                                    // they render as regular shifts; null entries are still added.
                                    it?.dayConfigType = ShiftType.SHIFT.name
                                    shiftDetailModelList.add(it)
                                }
                            }
                        }
                    }

                val layoutManager = CustomScrollableLinearLayoutManager(context)
                // 12dp is converted to pixels for the gap between inner shift items.
                val itemDecoration = SpacingItemDecoration(helper.dpToPx(context, 12.0f).toInt())
                // Drop decorations left over from a recycled view before adding a fresh one
                while (team_shifts_list.itemDecorationCount > 0){
                    team_shifts_list.removeItemDecorationAt(0)
                }
                team_shifts_list.addItemDecoration(itemDecoration)
                // Scrolling is disabled so the inner list does not compete with the outer list's
                // scrolling.
                layoutManager.disableScrolling()
                team_shifts_list.layoutManager = layoutManager
                // A fresh inner adapter is built on every bind, so no entries from a recycled row
                // carry over.
                val adapter = ShiftsAdapter(helper)
                adapter.setShifts(shiftDetailModelList)
                team_shifts_list.adapter = adapter
            }

        }
    }
}
