/*
 * Shows two lists of action items in one RecyclerView: the primary items first, then a divider row
 * with the secondary count, then the secondary items. getItemCount and getItemViewType derive
 * every row from the two list sizes, and the bind methods map a flat position back to an index in
 * the matching list. Callers store the lists, callbacks and menu flag through the setters, and the
 * holders report clicks with their adapterPosition. Partial redraws go through payloads:
 * PAYLOAD_ERROR refreshes a secondary item's validation message, and PAYLOAD_ASSIGNEE refreshes a
 * primary item's assignees and completion state.
 */
package com.elvavel.app.actionitems

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.CompoundIconTextView
import com.elvavel.app.features.one2one.model.getone2onedetail.ActionsItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

/**
 * helper formats due and completion dates and is handed to AvatarRowCalculator when assignee
 * avatars are laid out.
 */
class ActionItemsAdapter(private val helper: AppDisplayHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var primaryItems: List<ActionsItem>? = emptyList()
    private var secondaryItems: List<ActionsItem>? = emptyList()
    /**
     * Set as a side effect of getItemCount and read by onBindViewHolder to offset secondary
     * positions, so it reflects the sizes at the last count.
     */
    private var hasDivider = false

    /**
     * Taken from the parent in onCreateViewHolder and stays null until the first holder is
     * created; every string and drawable lookup goes through it with a null check.
     */
    private var context: Context? = null

    private var onRowClick: ((Int) -> Unit)? = null
    private var onMenuClick: ((Int) -> Unit)? = null
    private var onCheckChanged: ((Int, Boolean) -> Unit)? = null
    /**
     * Read only when a draft row is bound, so a change shows up only on the next bind of that row.
     */
    private var isMenuVisible: Boolean = false

    fun isMenuVisible(): Boolean = isMenuVisible

    /**
     * Replaces both lists without any notify call, so the caller must trigger the refresh; a null
     * list is counted as empty everywhere.
     */
    fun setItems(primaryItems: List<ActionsItem>?, secondaryItems: List<ActionsItem>?) {
        this.primaryItems = primaryItems
        this.secondaryItems = secondaryItems
    }

    fun setOnCheckChanged(onCheckChanged: ((Int, Boolean) -> Unit)?) {
        this.onCheckChanged = onCheckChanged
    }

    fun setRowAndMenuClickListeners(onRowClick: ((Int) -> Unit)?, onMenuClick: ((Int) -> Unit)?) {
        this.onRowClick = onRowClick
        this.onMenuClick = onMenuClick
    }

    fun setMenuVisible(isVisible: Boolean) {
        this.isMenuVisible = isVisible
    }

    // Copies the non-null fields of the given item onto the primary item at the position.
    fun updateItem(position: Int, item: ActionsItem?) {
        // position indexes primaryItems directly, which matches the adapter position because
        // primary rows come first; an index past the end throws.
        val existingItem = primaryItems?.get(position)
        var isChanged = false
        item?.title?.let {
            existingItem?.title = it
            isChanged = true
        }
        item?.isCompleted?.let {
            existingItem?.isCompleted = it
            // completedOn is copied together with isCompleted even when it is null, so an item
            // sent back as not completed with no date also clears its old completion date.
            existingItem?.completedOn = item?.completedOn
            isChanged = true
        }
        item?.dueDate?.let {
            existingItem?.dueDate = it
            isChanged = true
        }
        item?.assignedTo?.let {
            existingItem?.assignedTo = it
            isChanged = true
        }
        item?.commentCount?.let {
            existingItem?.commentCount = it
            isChanged = true
        }
        // Notifies without a payload, so the whole row is rebound, including title, menu and
        // comment count.
        if (isChanged) {
            notifyItemChanged(position)
        }
    }

    fun setItemCompleted(position: Int, completed: Boolean, completedOn: Long? = null) {
        primaryItems?.let {
            it[position].isCompleted = completed
            it[position].completedOn = completedOn
            // The payload limits the redraw to assignees and completion, so the title, menu and
            // background are left as they are.
            notifyItemChanged(position, PAYLOAD_ASSIGNEE)
        }
    }

    /**
     * Example: 3 primary and 2 secondary items give 6 rows: 0 to 2 primary, 3 divider, 4 and 5
     * secondary. When either list is empty there is no divider.
     */
    override fun getItemCount(): Int {
        val primaryCount = primaryItems?.size ?: 0
        val secondaryCount = secondaryItems?.size ?: 0

        val dividerItemCount: Int
        if (primaryCount == 0 || secondaryCount == 0) {
            dividerItemCount = 0
            hasDivider = false
        } else {
            dividerItemCount = 1
            hasDivider = true
        }

        return primaryCount + secondaryCount + dividerItemCount
    }

    override fun getItemViewType(position: Int): Int {
        val primaryCount = primaryItems?.size ?: 0
        return when {
            position < primaryCount -> VIEW_PRIMARY
            // Uses the same condition as getItemCount for the divider; with no primary items,
            // position 0 is already a secondary row.
            primaryCount > 0 && (secondaryItems?.size?:0) > 0 && position == primaryCount -> VIEW_DIVIDER
            else -> VIEW_SECONDARY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_PRIMARY -> (holder as? DraftActionItemViewHolder)?.bindItem(primaryItems?.get(position) )
            VIEW_DIVIDER -> (holder as? DividerViewHolder)?.bindDividerTitle(secondaryItems?.size ?: 0)
            VIEW_SECONDARY -> {
                // Example: with 3 primary items and a divider, position 5 maps to 5 - 3 - 1 = 1 in
                // secondaryItems.
                val adjustedPosition = position - (primaryItems?.size ?: 0) - if (hasDivider) 1 else 0
                (holder as? DraftActionItemViewHolder)?.bindItem(secondaryItems?.get(adjustedPosition))
            }
        }
    }

    /**
     * Only the first payload is looked at; an unknown payload leaves the row unchanged, and an
     * empty list falls through to the full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is DraftActionItemViewHolder) {
            if (payloads.isNotEmpty()) {
                when(payloads[0]) {
                    // The secondary index comes from toSecondaryIndex, not from the hasDivider
                    // offset used in the full bind.
                    PAYLOAD_ERROR -> holder.bindError(secondaryItems?.get(toSecondaryIndex(position)))
                    PAYLOAD_ASSIGNEE -> {
                        // Treats the position as a primary index, so this payload only makes sense
                        // for rows in the primary block.
                        val item = primaryItems?.get(position)
                        holder.bindAssignees(item)
                        holder.bindCompletion(item)
                    }
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        if (holder is DividerViewHolder) {
            // The divider has no partial bind and always rebinds in full, whatever the payloads
            // are.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            VIEW_PRIMARY,
            VIEW_SECONDARY-> DraftActionItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_one2one_drafted_action_items, parent, false))
            // Any view type other than the three constants gets the progress bar layout;
            // getItemViewType never returns such a type.
            VIEW_DIVIDER -> DividerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_one2one_divider_action_items, parent, false))
            else -> GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
        }
    }

    open inner class ActionItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        open fun bindItem(actionsItem: ActionsItem?) {
            // A missing title falls back to a string resource rather than leaving the previous
            // row's text in a recycled view.
            containerView.findViewById<TextView>(R.id.tv_action_item_title)?.text = actionsItem?.title?: context?.getString(R.string.empty_string)
            bindAssignees(actionsItem)
            bindCompletion(actionsItem)
            containerView.findViewById<CompoundIconTextView>(R.id.holder_action_item_comment)?.text = context?.resources?.getString(R.string.count,(actionsItem?.commentCount ?: 0))
            // Clears any validation message on every full bind, so a recycled row never keeps
            // another item's error.
            containerView.findViewById<TextView>(R.id.tv_action_item_error)?.showTextError(null)
        }

        open fun bindAssignees(actionsItem: ActionsItem?) {
            if(!UiExtensions.isNullOrEmpty(actionsItem?.assignedTo )) {
                containerView.findViewById<TextView>(R.id.tv_action_item_assigned_to_hint)?.visibility = View.GONE
                containerView.findViewById<RecyclerView>(R.id.rv_action_item_assigned_to)?.visibility = View.VISIBLE
                // The avatar row is built in a later main-thread message via post, not during the
                // bind call itself.
                itemView.post {
                    containerView.findViewById<RecyclerView>(R.id.rv_action_item_assigned_to)?.let { assigneeRecyclerview ->
                        containerView.findViewById<FrameLayout>(R.id.one2one_action_item_assignee_recyclerview_single_item)?.let { singleItem ->
                            this@ActionItemsAdapter.bindAssignees(assigneeRecyclerview, singleItem, actionsItem?.assignedTo )
                        }
                    }
                }
            } else {
                containerView.findViewById<RecyclerView>(R.id.rv_action_item_assigned_to)?.visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_action_item_assigned_to_hint)?.visibility = View.VISIBLE
            }
        }

        open fun bindCompletion(actionsItem: ActionsItem?) {
            val completionCheckbox: CheckBox? = containerView.findViewById(R.id.cb_action_item_mark_complete)
            if (actionsItem?.isCompleted == true) {
                bindDueDate(actionsItem.completedOn, R.string.completed_on)
                completionCheckbox?.isChecked = true
                completionCheckbox?.text = context?.getString(R.string.status_completed)
            } else {
                bindDueDate(actionsItem?.dueDate, R.string.due_on)
                completionCheckbox?.isChecked = false
                completionCheckbox?.text = context?.getString(R.string.one2one_action_items_status_pending)
            }
            // The listener is replaced on each bind and reports the state after the click has
            // toggled the box, along with the holder's position at click time.
            completionCheckbox?.setOnClickListener {
                this@ActionItemsAdapter.onCheckChanged?.invoke(adapterPosition, completionCheckbox.isChecked)
            }
        }

        /**
         * view is a string resource id for the label text, either completed_on or due_on.
         */
        private fun bindDueDate(date: Long?, view: Int) {
            if (date != null) {
                containerView.findViewById<TextView>(R.id.tv_action_item_due_on_label)?.visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_action_item_due_on)?.visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_action_item_due_on_label)?.text = context?.getString(view)
                containerView.findViewById<TextView>(R.id.tv_action_item_due_on)?.text = helper.formatMediumDate(date)
            } else {
                containerView.findViewById<TextView>(R.id.tv_action_item_due_on_label)?.visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_action_item_due_on)?.visibility = View.GONE
            }
        }
    }

    inner class DraftActionItemViewHolder(override val containerView: View) : ActionItemViewHolder(containerView) {
        override fun bindItem(actionsItem: ActionsItem?) {
            super.bindItem(actionsItem)
            if (actionsItem?.isDraftItem == true) {
                // The menu icon shows only for draft items and only while isMenuVisible is set;
                // drafts also hide the checkbox and comment count.
                containerView.findViewById<ImageView>(R.id.img_action_items_menu)?.visibility = if (isMenuVisible) View.VISIBLE else View.GONE
                containerView.findViewById<CheckBox>(R.id.cb_action_item_mark_complete)?.visibility = View.GONE
                containerView.findViewById<CompoundIconTextView>(R.id.holder_action_item_comment)?.visibility = View.GONE
                context?.let {
                    containerView.findViewById<ConstraintLayout>(R.id.root_action_item)?.background = ContextCompat.getDrawable(it, R.drawable.background_corner_fill_grey_border_grey)
                }

            } else {
                containerView.findViewById<ImageView>(R.id.img_action_items_menu)?.visibility = View.GONE
                containerView.findViewById<CheckBox>(R.id.cb_action_item_mark_complete)?.visibility = View.VISIBLE
                containerView.findViewById<CompoundIconTextView>(R.id.holder_action_item_comment)?.visibility = View.VISIBLE
                context?.let {
                    containerView.findViewById<ConstraintLayout>(R.id.root_action_item)?.background = ContextCompat.getDrawable(it, R.drawable.background_corner_border_grey)
                }
            }
            containerView.findViewById<ImageView>(R.id.img_action_items_menu)?.setOnClickListener {
                // adapterPosition is read when the click happens, so it follows moves made after
                // binding.
                onMenuClick?.invoke(adapterPosition)
            }

            itemView.setOnClickListener {
                onRowClick?.invoke(adapterPosition)
            }
        }


        /**
         * An item whose isValid is not true gets one message: both title and assignees missing,
         * then title missing, then assignees missing; if neither is missing, the error is cleared.
         */
        fun bindError(item: ActionsItem?) {
            val errorTextView = containerView.findViewById<TextView>(R.id.tv_action_item_error)

            if(item?.isValid != true) {
                if( item?.title.isNullOrBlank() && UiExtensions.isNullOrEmpty(item?.assignedTo)) {
                    errorTextView?.showTextError( context?.getString(R.string.error_one2one_action_item_no_title_no_assignee))
                } else if (item?.title.isNullOrBlank()) {
                    errorTextView?.showTextError(context?.getString(R.string.error_one2one_action_item_no_title) )
                } else if (UiExtensions.isNullOrEmpty(item?.assignedTo)) {
                    errorTextView?.showTextError(context?.getString(R.string.error_one2one_action_item_no_assignee) )
                } else {
                    errorTextView?.showTextError(null)
                }
            } else {
                errorTextView?.showTextError(null)
            }
        }
    }

    inner class DividerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * The count picks the plural form and also fills the number placeholder in the text.
         */
        fun bindDividerTitle(count: Int) {
            containerView.findViewById<TextView>(R.id.tv_action_item_divider_title)?.text =
                context?.resources?.getQuantityString(R.plurals.one2one_action_items_divider, count, count)
        }
    }

    /**
     * Null entries in assignees are not skipped; each one becomes an AssigneesItem with null name,
     * id and image.
     */
    fun bindAssignees(recyclerview: RecyclerView, singleItem: FrameLayout, assignees: List<UserWithId?>?) {
        val localAssignees = arrayListOf<AssigneesItem>()
        assignees?.forEach {
            localAssignees.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        name = it?.name,
                        userId = it?.id,
                        profileImg = it?.imageUrl
                    )
                )
            )
        }
        // A new horizontal layout manager and calculator are created on every call, so nothing
        // carries over from an earlier bind of the same row.
        recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val avatarRowCalculator = AvatarRowCalculator(helper)
        // bindViews must come before calculateItemCount and setupAdapter, which work on the views
        // and list passed here.
        avatarRowCalculator.bindViews(recyclerview, singleItem, recyclerview, localAssignees)
        // The more indicator is turned off and the dialog callback does nothing, so the avatars in
        // this row cannot be tapped.
        avatarRowCalculator.showMoreIndicator = false
        avatarRowCalculator.setAdapterDialogInterface {}
        avatarRowCalculator.calculateItemCount()
        avatarRowCalculator.setupAdapter()
    }

    // Skips the primary items and the divider row when there are primary items.
    private fun toSecondaryIndex(position: Int): Int =
        if ((primaryItems?.size ?: 0) == 0) {
            // Without primary items there is no divider, so the position is already the secondary
            // index.
            position
        } else {
            // Example: with 3 primary items, position 4 maps to 4 - 1 - 3 = 0, the first secondary
            // item after the divider.
            position - 1 - (primaryItems?.size ?: 0)
        }

    /**
     * View types and payload codes share numbers, but they are used in separate places and are
     * never compared with each other.
     */
    companion object {
        const val VIEW_PRIMARY = 1
        const val VIEW_DIVIDER = 2
        const val VIEW_SECONDARY = 3

        const val PAYLOAD_ERROR = 1
        const val PAYLOAD_ASSIGNEE = 2
    }
}
