/*
 * Shows a paged list of time entries in a RecyclerView, with an extra progress-bar row after the
 * last entry whose binding asks for the next page. The caller supplies entries and a tab type
 * through setEntries, sets loading and allLoaded around each page request, and must set helper
 * before any row binds. The row count includes the footer only while the list is non-empty and no
 * load is running. Each entry row fills its text fields, falling back to a long dash, and the tab
 * type decides whether reviewer comments and a resubmit button appear. The resubmit button's popup
 * reports the row position through itemClickListener.
 */
package com.elvavel.app.features.timesheets.view.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.approval.status.ApprovalAction
import com.elvavel.app.approval.status.RequestStatus
import com.elvavel.app.features.timesheets.model.TimeEntryListResponseObject
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class TimeEntryListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent view in onCreateViewHolder and reused by bind and by the resubmit
     * popup.
     */
    private var context: Context? = null
    /**
     * Both the list and its items may be null: a null list counts as zero rows, and a null item is
     * bound to nothing.
     */
    private var entries: List<TimeEntryListResponseObject?>? = ArrayList()
    /**
     * Compared in bind against the enum constant names APPROVED and REJECTED, so it must hold one
     * of those exact strings for the optional views to show.
     */
    private var tabType: String? = null
    private var loading = false
    private var allLoaded = false
    private var emptyAction: (() -> Unit)? = null
    private var itemClickListener: ((Int) -> Unit)? = null
    /**
     * Must be assigned before the first row binds, because Kotlin throws on any access to an
     * uninitialized lateinit property.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Replaces the list and tab type without notifying RecyclerView, so the caller must trigger a
     * refresh; none of the other setters notify either.
     */
    fun setEntries(
        entries: List<TimeEntryListResponseObject?>?,
        tabType: String,
    ) {
        this.entries = entries
        this.tabType = tabType
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setEmptyAction(action: (() -> Unit)?) {
        emptyAction = action
    }

    fun setAllLoaded(allLoaded: Boolean) {
        this.allLoaded = allLoaded
    }

    fun setItemClickListener(listener: ((Int) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Example: 5 entries with loading false give 6 rows, with the footer at position 5. The same 5
     * entries with loading true give 5 rows, and an empty or null list gives 0.
     */
    override fun getItemCount() = if (entries?.isEmpty() == true || loading) entries?.size ?: 0 else entries?.size?.plus(1) ?: 0

    // 1: progress footer after the last entry, 0: time entry row
    override fun getItemViewType(position: Int) = if (position == entries?.size) 1 else 0

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (getItemViewType(position)) {
            // Binding the footer acts as a load-more trigger. emptyAction fires only while more
            // pages remain and no load is running, and it fires again on every rebind until the
            // caller sets loading or allLoaded.
            1 ->
                if (!allLoaded && !loading && position != 0) {
                    emptyAction?.invoke()
                }
            0 -> {
                // Type 0 positions are always below entries.size, so this get stays in range.
                val entry = entries?.get(position)
                (holder as? TimeEntryViewHolder)?.bind(entry)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                // View type 0 gets the entry row. Every other type is the footer: it uses the
                // progress-bar layout in a GridItemViewHolder, which onBindViewHolder never casts.
                TimeEntryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_time_entry_list, parent, false))
            }
            else -> GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
        }
    }

    inner class TimeEntryViewHolder(
        override val containerView: View,
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(data: TimeEntryListResponseObject?) {
            // The block receives a non-null item and context. Project name, hours, date and notes
            // each get a long dash when missing, so a recycled row does not keep text from a
            // previous entry.
            UiExtensions.letIfBothNotNull(data, context) { item, context ->
                item.projectName?.let { containerView.findViewById<TextView>(R.id.item_project_name_value)?.text = it } ?: run { containerView.findViewById<TextView>(R.id.item_project_name_value)?.text = context.getString(R.string.long_dash) }
                item.duration?.let { containerView.findViewById<TextView>(R.id.item_project_hours_value)?.text = helper.formatMinutesSeconds(it.toLong()) } ?: run { containerView.findViewById<TextView>(R.id.item_project_hours_value)?.text = context.getString(R.string.long_dash) }
                // A dash appears both when checkinDate is null and when it fails to parse as
                // yyyy-MM-dd. Otherwise the date is reformatted with helper.dateFormat.
                item.checkinDate?.let { date ->
                    helper.parseDate(date, "yyyy-MM-dd")
                        ?.let {
                            containerView.findViewById<TextView>(R.id.item_project_date_value)?.text = helper.dateFormat.format(it)
                        } ?: run {
                        containerView.findViewById<TextView>(R.id.item_project_date_value)?.text = context.getString(R.string.long_dash)
                    }
                } ?: run { containerView.findViewById<TextView>(R.id.item_project_date_value)?.text = context.getString(R.string.long_dash) }
                item.notes?.let { containerView.findViewById<TextView>(R.id.item_project_notes_value)?.text = it } ?: run { containerView.findViewById<TextView>(R.id.item_project_notes_value)?.text = context.getString(R.string.long_dash) }
                // Builds the hours label as the hours text, a space, then the billable or
                // non-billable hint in parentheses.
                item.billable?.let { isBillable ->
                    val timeEntryString = SpannableStringBuilder()
                    timeEntryString.append(context.getString(R.string.timeentry_hours))
                    timeEntryString.append(" ")
                    timeEntryString.append("(")
                    if (isBillable) timeEntryString.append(context.getString(R.string.timeentry_hint_billable)) else timeEntryString.append(context.getString(R.string.timeentry_hint_non_billable))
                    timeEntryString.append(")")
                    containerView.findViewById<TextView>(R.id.item_project_hours_view)?.text = timeEntryString.toString()
                }
                // Reviewer comments appear only on the approved and rejected tabs, with a dash
                // when approvalNotes is null. On other tabs both the label and the value are
                // hidden.
                if (tabType == ApprovalAction.APPROVED.name || tabType == RequestStatus.REJECTED.name) {
                    containerView.findViewById<TextView>(R.id.item_project_comments_value)?.visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.item_project_comments_view)?.visibility = View.VISIBLE
                    item.approvalNotes?.let { containerView.findViewById<TextView>(R.id.item_project_comments_value)?.text = it } ?: run { containerView.findViewById<TextView>(R.id.item_project_comments_value)?.text = context.getString(R.string.long_dash) }
                } else {
                    containerView.findViewById<TextView>(R.id.item_project_comments_value)?.visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.item_project_comments_view)?.visibility = View.GONE
                }
                // Only the rejected tab shows the resubmit button. The position handed to the
                // popup is the holder's adapterPosition at the moment of binding.
                if (tabType == RequestStatus.REJECTED.name) {
                    containerView.findViewById<TextView>(R.id.timesheet_resubmit_btn)?.visibility = View.VISIBLE
                    setResubmitClickListener(containerView.findViewById(R.id.timesheet_resubmit_btn)!!, item, adapterPosition)
                } else {
                    containerView.findViewById<TextView>(R.id.timesheet_resubmit_btn)?.visibility = View.GONE
                }
            }
        }

        /**
         * Each click opens a popup built from the delete menu, with its single item retitled to
         * the resubmit text. An entry with a null id gets no menu listener, so picking the item
         * does nothing. Otherwise picking it passes position to itemClickListener.
         */
        private fun setResubmitClickListener(
            view: TextView,
            item: TimeEntryListResponseObject,
            position: Int,
        ) {
            view.setOnClickListener {
                val popup = PopupMenu(context, it)
                popup.menuInflater.inflate(R.menu.menu_popup_delete, popup.menu)
                popup.menu.findItem(R.id.delete).title = context?.resources?.getString(R.string.timeentry_resubmit)
                popup.menu.findItem(R.id.delete).isVisible = true
                popup.show()
                when (item.id) {
                    null -> {
                        return@setOnClickListener
                    }
                    else -> {
                        popup.setOnMenuItemClickListener { menuItem ->
                            when (menuItem.itemId) {
                                R.id.delete -> {
                                    itemClickListener?.invoke(position)
                                }
                            }
                            // Returning true marks every menu click as handled, whatever the item
                            // id.
                            true
                        }
                    }
                }
            }
        }
    }
}
