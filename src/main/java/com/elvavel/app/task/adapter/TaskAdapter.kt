/*
 * Shows a paged list of tasks, each row with a title, assignees, a completion checkbox and a due
 * date, plus one trailing loading row while more pages may follow. The caller passes the list to
 * setItems and must notify the adapter itself, since setItems does not. isAllLoaded and isLoading
 * are set from outside to control the footer. Row and checkbox clicks are reported by adapter
 * position through the callbacks. updateItem and updateItemStatus change the shared item in place
 * and refresh only that row. helper must be assigned before any row is bound.
 */
package com.elvavel.app.task.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class TaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        /**
         * View type for a task row.
         */
        const val VIEW_ITEM = 0
        /**
         * View type for the trailing row at position items.size.
         */
        const val VIEW_LOADING = 1
    }

    /**
     * Entries may be null; a null entry is still bound, with its title, due date and assignees
     * hidden.
     */
    private var items: MutableList<TaskContentItem?>? = mutableListOf()
    private var onRefresh: (() -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var onStatusChanged: ((Int, Boolean) -> Unit)? = null
    private var context: Context? = null // Context for string resource access

    /**
     * When true, getItemCount drops the trailing loading row.
     */
    var isAllLoaded: Boolean = false
    /**
     * Read only by progressHolder.
     */
    var isLoading: Boolean = false

    fun setItems(items: MutableList<TaskContentItem?>?) {
        // Stores the caller's list reference without notifying, so the caller must trigger the
        // redraw.
        this.items = items
    }

    fun setOnStatusChanged(listener: ((Int, Boolean) -> Unit)?) {
        onStatusChanged = listener
    }

    fun setCallbacks(onRefresh: (() -> Unit)?, onItemClick: ((Int) -> Unit)? ) {
        this.onRefresh = onRefresh
        this.onItemClick = onItemClick
    }

    inner class AnchorViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Shows the assignees in a horizontal list using AvatarRowCalculator.
         */
        private fun setupAssigneeList(
            rcAssignees: RecyclerView,
            frameAssignee: FrameLayout,
            assignees: List<AssigneesItem>
        ) {
            // The layout manager is set before bindViews so the avatar list is horizontal from its
            // first layout.
            rcAssignees.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // Initialize and use AvatarRowCalculator
            val avatarRowCalculator = AvatarRowCalculator(helper)

            // Bind views and setupAdapter with assignee data
            avatarRowCalculator.bindViews(rcAssignees, frameAssignee, rcAssignees, assignees)

            // Configure AvatarRowCalculator properties
            avatarRowCalculator.setShowMoreIndicator(false)

            // Adapter dialog listener does nothing here
            avatarRowCalculator.setAdapterDialogInterface { }

            // Proceed with calculations and adapter setup
            avatarRowCalculator.calculateItemCount()
            avatarRowCalculator.setupAdapter()
        }

        /**
         * Sets up the status checkbox and its listener
         */
        private fun bindStatusCheckBox(item: TaskContentItem?) {
            // Set initial status
            val isCompleted: Boolean = item?.status?.takeIf { item != null } == true
            // True only when status is true; a null item or null status leaves the box unchecked.
            containerView.findViewById<CheckBox>(R.id.cb_anchor_task_status).isChecked = isCompleted

            // Set status text based on completion state
            containerView.findViewById<CheckBox>(R.id.cb_anchor_task_status).text = getStatusLabel(
                containerView.findViewById<CheckBox>(R.id.cb_anchor_task_status).isChecked)

            // Add listener for status changes
            containerView.findViewById<CheckBox>(R.id.cb_anchor_task_status).setOnClickListener {
                // The checkbox has already toggled when this runs, so this is the new state; the
                // label text is not changed here and only updates on a later bind, for example
                // after updateItemStatus.
                val checked = containerView.findViewById<CheckBox>(R.id.cb_anchor_task_status).isChecked
                onStatusChanged?.takeIf { onStatusChanged != null }
                    ?.invoke(adapterPosition, checked)
            }

        }

        /**
         * Gets status label text based on completion state
         */
        private fun getStatusLabel(isCompleted: Boolean): String? {
            return if (isCompleted) {
                // With no context yet, the label is null and the checkbox shows no text.
                context?.resources?.getString(R.string.status_completed)
            } else {
                context?.resources?.getString(R.string.status_mark_complete)
            }
        }

        fun bind(item: TaskContentItem?) {
            val categoryTitle: String? = item?.title

            // Handle task title
            if (item == null || categoryTitle == null) {
                // Hidden when either the item or its title is null, so a recycled row never shows
                // a stale title.
                containerView.findViewById<TextView>(R.id.tv_anchor_task_title_value).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.tv_anchor_task_title_value).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_anchor_task_title_value).text = categoryTitle
            }

            // Handle assignees list
            if (UiExtensions.isNullOrEmpty(item?.assignees)) {
                containerView.findViewById<RecyclerView>(R.id.rv_assigned_to).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_anchor_task_assigned_to_key).visibility = View.GONE
            } else {
                // Deferred with post, so the assignee setup runs on a later main-thread pass,
                // after bind has returned the row to the RecyclerView.
                itemView?.post {
                    // Visibility is set inside the posted block, so both views appear only when
                    // the assignee setup actually runs.
                    containerView.findViewById<RecyclerView>(R.id.rv_assigned_to).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_anchor_task_assigned_to_key).visibility = View.VISIBLE
                    item?.assignees?.let { assignees ->
                        val rcAssignees: RecyclerView =
                            containerView.findViewById<RecyclerView>(R.id.rv_assigned_to)
                        val frameAssignee: FrameLayout =
                            containerView.findViewById<View>(R.id.frame_assignee) as FrameLayout

                        // Bind assignees to the RecyclerView
                        setupAssigneeList(rcAssignees, frameAssignee, assignees)
                    }
                }
            }

            // Setup status checkbox
            bindStatusCheckBox(item)

            // Handle due date
            val dueDate = item?.dueDate
            // Key and value are hidden together, so no label is left without its date.
            if (dueDate == null) {
                containerView.findViewById<TextView>(R.id.tv_anchor_task_due_date_key).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_anchor_task_due_date_value).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.tv_anchor_task_due_date_key).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_anchor_task_due_date_value).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_anchor_task_due_date_value).text =
                    helper.formatDateTime(dueDate)
            }

            // Handle click events for item itemView
            itemView?.setOnClickListener {
                // Position is read when the click happens, so it stays correct after inserts or
                // removals above the row.
                onItemClick?.takeIf { onItemClick != null }?.invoke(adapterPosition)
            }
        }
    }

    fun updateItem(position: Int, data: TaskUpdateRequestToList?) {
        // position must point into the data, not at the loading row; an index outside the list
        // throws.
        val item: TaskContentItem? = items?.get(position)
        var dataChanged = false

        // Update fields if data is present
        data?.title?.takeIf { data != null }?.apply {
            item?.title = this
            dataChanged = true
        }
        data?.status?.takeIf { data != null }?.apply {
            item?.status = this
            dataChanged = true
        }
        data?.dueDate?.takeIf { data != null }?.apply {
            // The incoming due date is converted with toLong before it is stored on the item.
            item?.dueDate = toLong()
            dataChanged = true
        }
        data?.assigneeList?.takeIf { data != null }?.apply {
            item?.assignees = this
            dataChanged = true
        }

        // Notify data changed only if any field was updated
        if (dataChanged) {
            // A data object with no non-null fields causes no redraw.
            notifyItemChanged(position)
        }
    }

    /**
     * Updates the status of a specific item at the given position
     */
    fun updateItemStatus(position: Int, status: Boolean) {
        // A null list does nothing and sends no notify; a null item at that position is not
        // changed, but the row is still refreshed.
        items?.let { list ->
            list.get(position)?.let { item -> item.status = status }
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        // With 10 items and more to load, the count is 11, and the extra position is the loading
        // row. With 10 items and isAllLoaded set, it is 10. An empty list gives 0 and shows no
        // loading row. A null list gives 0.
        return if (items?.size == 0 || isAllLoaded) items?.size ?: 0
        else items?.size?.plus(1) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position equal to the list size, one past the last item, is the loading row;
        // with 10 items that is position 10.
        return if (items != null && position == items?.size) VIEW_LOADING else VIEW_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from position rather than taken from the holder, so it matches
        // getItemViewType for that position.
        val type = getItemViewType(position)
        when (type) {
            VIEW_ITEM -> itemHolder(holder, position)
            VIEW_LOADING -> progressHolder(holder, position)
        }
    }

    /**
     * Loading rows carry no item data, so nothing is bound to them.
     */
    private fun progressHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!isLoading && isAllLoaded) {
            // No-op for progress items
        }
    }

    private fun itemHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not AnchorViewHolder are skipped.
        val item: TaskContentItem? = items?.get(position)
        (holder as? AnchorViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored for string lookups and the avatar layout manager; it stays null until the first
        // holder is created.
        context = parent.context // Store context for use in ViewHolder

        return when (viewType) {
            VIEW_ITEM -> (
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_anchor_task, parent, false)
                        .let { AnchorViewHolder(it) }
                    )
            // Loading rows and any unknown view type both use the progress-bar layout.
            VIEW_LOADING -> (
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                        .let { it ->
                            GridItemViewHolder(it)
                        }
                    )
            else -> (
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                        .let { it ->
                            GridItemViewHolder(it)
                        }
                    )
        }
    }

    /**
     * Used to format due dates and passed to AvatarRowCalculator; it must be set before the first
     * row is bound.
     */
    lateinit var helper: AppDisplayHelper
}
