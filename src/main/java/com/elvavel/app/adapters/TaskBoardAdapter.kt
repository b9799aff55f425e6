/*
 * Shows a paged list of task cards with an optional loading row after the last item. `updateItems`
 * replaces or appends data, and `setEndReached` decides whether `getItemCount` adds one more row
 * at the end. `getItemViewType` marks that extra row as type 1, and `onCreateViewHolder` inflates
 * a progress bar for it. `onCreateViewHolder` also stores the parent's context, which `bindTask`
 * and `setupAssigneeList` later use for strings, drawables and the assignee layout manager. Each
 * task card gets a Pending or Overdue badge and a bar showing how much time has passed between
 * creation and the due date.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.utils.AppDisplayHelper

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_taskboard_layout.*

class TaskBoardAdapter(
    private val mHelper: AppDisplayHelper,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Entries may be null, and `bindTask` renders a null task with an empty title and the
    // no-due-date badge.
    private var items: MutableList<TaskContentItem?>? = mutableListOf()
    private var clickListener: ((position: Int, task: TaskContentItem?) -> Unit)? = null
    private var context: Context? = null
    // While true, `getItemCount` leaves out the loading row, so `getItemViewType` never returns 1.
    private var endReached: Boolean = false

    // Returns the share of time between start and end that has already passed, as a whole percent.
    // A null end counts as 0, so the first branch returns 100. A start still in the future returns
    // 0. For example, with start 1000, end 3000 and now 2000, passed is 1000 and total is 2000, so
    // the result is 50. The second branch runs only when now is before end and not before start,
    // so total is always positive there.
    private fun calculateProgress(start: Long?, end: Long?): Int {
        return when {
            System.currentTimeMillis() >= end ?: 0L -> 100
            start != null && System.currentTimeMillis() >= start && end != null -> {
                val total = end - start
                val passed = System.currentTimeMillis() - start
                ((passed.toDouble() / total) * 100).toInt()
            }
            else -> 0
        }
    }

    // Any type not listed, including null, gets the default tag icon.
    private fun tagIconFor(type: String?): Int? = when (type) {
        "POLL", "SURVEY" -> R.drawable.ic_tag_engagement
        "IDEA_BOARD", "IDEA" -> R.drawable.ic_tag_idea
        "ASSESS", "USER" -> R.drawable.ic_tag_recognition
        "ONE2ONE" -> R.drawable.ic_tag_1_1
        else -> R.drawable.ic_tag_default
    }

    // Uses the context saved in `onCreateViewHolder` for the horizontal layout manager, then makes
    // the calls on one `AvatarRowCalculator` in the order shown.
    private fun setupAssigneeList(
        assigneeListView: RecyclerView,
        assigneeListLayout: FrameLayout,
        assignees: List<AssigneesItem>
    ) {
        assigneeListView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        AvatarRowCalculator(mHelper).apply {
            bindViews(
                assigneeListView,
                assigneeListLayout,
                assigneeListView,
                assignees
            )
            setShowMoreIndicator(false)
            setAdapterDialogInterface {}
            calculateItemCount()
            setupAdapter()
        }
    }

    // The list is cleared when `clear` is true or when `canPaginate` is false, so the new data
    // replaces what was there. Otherwise the data is added to the end as a new page. A null
    // `clear` counts as false. `notifyDataSetChanged` then redraws every row.
    fun updateItems(data: List<TaskContentItem?>, clear: Boolean?, canPaginate: Boolean = true) {
        if (clear == true) items?.clear()
        if (!canPaginate) {
            items?.clear()
        }
        items?.addAll(data)
        notifyDataSetChanged()
    }

    fun setClickListener(listener: ((position: Int, task: TaskContentItem?) -> Unit)?) {
        clickListener = listener
    }

    fun setEndReached(value: Boolean) {
        endReached = value
    }

    // One extra row for the loading indicator unless the list is empty or the end was reached
    override fun getItemCount(): Int =
        if (items?.size == 0 || endReached) items?.size ?: 0
        else items?.size?.plus(1) ?: 0

    // The position one past the last item can only exist when `getItemCount` added the loading
    // row.
    override fun getItemViewType(position: Int): Int =
        if (position == items?.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row shows a fixed layout and needs no binding.
        if (getItemViewType(position) == 0) {
            (holder as? TaskViewHolder)?.bindTask(items?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Until the first view holder is created, `context` is null, and the badge text and
        // drawables are skipped.
        this.context = parent.context
        return when (viewType) {
            0 -> TaskViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_taskboard_layout, parent, false)
            )
            else -> ListItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
            )
        }
    }

    // `LayoutContainer` lets the synthetic view references such as `seek_bar` be found inside
    // `containerView`.
    inner class TaskViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private fun setSeekProgress(progress: Int, seekProgress: Int) {
            seek_bar.progress = progress
            seek_bar.progress = seekProgress
        }

        fun bindTask(task: TaskContentItem?) {
            // 1) Base card styling
            cv_tasks.cardElevation = 0f
            seek_bar?.isEnabled = false

            // 2) Title + icon
            tv_task_type.text = task?.title ?: ""
            tagIconFor(task?.parentEntityType)?.let {
                tv_task_type.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            }

            // 3) Dates
            tv_start_date.text = task?.createdOn?.let { mHelper.formatDefaultDate(it.toLong()) }
            tv_end_date.text = task?.dueDate?.let { mHelper.formatDefaultDate(it.toLong()) }

            // 4) Status badge (Pending / Overdue)
            val dueMillis = task?.dueDate?.toLong()
            val hasDue = task != null && dueMillis != null
            if (hasDue) {
                tv_start_date.visibility = View.VISIBLE
                seek_bar.visibility = View.VISIBLE
            }

            if (hasDue) {
                // A due time equal to the current time counts as Overdue, not Pending.
                val isPending = dueMillis != null && dueMillis > System.currentTimeMillis()
                tv_task_status.text = context?.resources?.getString(
                    if (isPending) R.string.pending else R.string.overdue
                )
                context?.let {
                    tv_task_status.background = if (isPending)
                        ContextCompat.getDrawable(it, R.drawable.background_corner_fill_orange_3)
                    else
                        ContextCompat.getDrawable(it, R.drawable.background_corner_fill_red)
                }
            } else {
                // A task with no due date always shows the orange Pending badge.
                seek_bar.visibility = View.VISIBLE
                tv_task_status.text = context?.resources?.getString(R.string.pending)
                context?.let {
                    tv_task_status.background = ContextCompat.getDrawable(it, R.drawable.background_corner_fill_orange_3)
                }
            }

            // 5) Assignees
            itemView.post {
                // When there are no assignees, the adapter is set to null so a reused view holder
                // does not keep the previous task's avatars.
                task?.assignees?.let {
                    setupAssigneeList(
                        rv_iv_profile,
                        assigneeListLayout as FrameLayout,
                        it
                    )
                } ?: run { rv_iv_profile.adapter = null }
            }

            // 6) Progress bar
            val completionPercent = calculateProgress(
                task?.createdOn?.toLong(),
                task?.dueDate?.toLong()
            )
            // A maximum of 100 matches the 0–100 range that `calculateProgress` returns.
            seek_bar.max = 100
            if (completionPercent == 0)
                setSeekProgress(100, 0)
            else
                setSeekProgress(0, completionPercent)

            // 7) Click listener
            itemView.setOnClickListener { clickListener?.invoke(adapterPosition, task) }
        }
    }
}
