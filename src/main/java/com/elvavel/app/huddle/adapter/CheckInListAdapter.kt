/*
 * Shows a huddle's check-in rows with a loading footer after the last row, and asks for more data
 * each time that footer is bound while more may remain. Callers supply rows with setItems,
 * callbacks with setListeners and paging flags with setEndReached and setEmptyHidden. None of
 * these setters notify the RecyclerView, so the caller must trigger a refresh afterwards. Each row
 * holder copies viewType, context, helper and most listeners when it is created, so these should
 * be set before the first rows are inflated. The nudge and absent listeners are read at click time
 * instead.
 */
package com.elvavel.app.huddle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.huddle.checkin.holder.HuddleCheckInViewHolder
import com.elvavel.app.huddle.types.HuddleView
import com.elvavel.app.notification.model.HuddleCheckInNotificationModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

open class CheckInListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list and an empty list both give zero rows and no footer.
     */
    protected var items: List<HuddleUserCheckInContentItem?>? = arrayListOf()
        private set
    protected var viewType = HuddleView.LIST
        private set
    private var loadMoreAction: (() -> Unit)? = null
    /**
     * Once true, the footer still shows but no longer calls loadMoreAction.
     */
    private var endReached: Boolean = false
    /**
     * When true, getItemCount drops the footer row, and a bound footer also stops calling
     * loadMoreAction.
     */
    private var emptyHidden: Boolean = false
    protected var itemClickListener: ((Int) -> Unit)? = null
        private set
    protected var emojiClickListener: ((Int) -> Unit)? = null
        private set
    protected var nudgeClickListener: ((Int) -> Unit)? = null
        private set
    protected var absentClickListener: ((Int) -> Unit)? = null
        private set
    protected var emojiTagClickListener: ((Int, Int) -> Unit)? = null
        private set
    protected var emojiTagLongPressListener: ((Int) -> Unit)? = null
        private set
    protected var context: Context? = null
    /**
     * Must be assigned before the first item row is created, because CheckInViewHolder passes it
     * to its superclass constructor.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Only holders created after this call see the new viewType. Existing holders keep the value
     * they were built with.
     */
    fun setItems(items: List<HuddleUserCheckInContentItem?>?, viewType: HuddleView) {
        this.items = items
        this.viewType = viewType
    }

    fun setEmptyHidden(emptyHidden: Boolean) {
        this.emptyHidden = emptyHidden
    }

    fun setListeners(
        loadMore: (() -> Unit)?,
        itemPosition: ((Int) -> Unit)?,
        nudgeClickPosition: ((Int) -> Unit)?,
        absentClickPosition: ((Int) -> Unit)?,
        imageViewEmojiPosition: (Int) -> Unit,
        emojiTagItemPosition: (Int, Int) -> Unit,
        emojiTagItemLongPress: (Int) -> Unit,
    ) {
        this.loadMoreAction = loadMore
        this.itemClickListener = itemPosition
        this.nudgeClickListener = nudgeClickPosition
        this.absentClickListener = absentClickPosition
        this.emojiClickListener = imageViewEmojiPosition
        this.emojiTagClickListener = emojiTagItemPosition
        this.emojiTagLongPressListener = emojiTagItemLongPress
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits one past the last item. With 5 items, positions 0–4 are rows and
        // position 5 is the loading footer.
        return if (items?.size == position) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    // One extra row for the loading footer unless the list is empty or the footer is hidden
    override fun getItemCount(): Int {
        // Example: 5 items with the footer shown gives 6. The same 5 items with emptyHidden set
        // give 5. Null items give 0.
        return if (items?.size == 0 || emptyHidden) items?.size ?: 0 else items?.size?.plus(1) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        when (viewType) {
            VIEW_TYPE_ITEM -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_huddle_checkin_list, parent, false)
                return CheckInViewHolder(itemView)
            }
            VIEW_TYPE_LOADING -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return GridItemViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return GridItemViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                (holder as? CheckInViewHolder)?.bindItem(items?.get(position))
            }
            VIEW_TYPE_LOADING -> {
                // Position 0 is excluded, so a footer with no rows above it never requests more.
                // Binding happens whenever the footer is shown or rebound, so loadMoreAction can
                // fire repeatedly until endReached is set.
                if (!endReached && !emptyHidden && position != 0) {
                    loadMoreAction?.invoke()
                }
            }
        }
    }

    // A Boolean payload only refreshes the reaction tags of the row
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Payloads that are not Booleans are ignored for check-in rows. An empty list falls back
        // to the default handling, which performs a full bind.
        if (holder is HuddleCheckInViewHolder) {
            if (payloads.isNotEmpty()) {
                val item = payloads[0]
                if (item is Boolean && item == true) {
                    holder.bindReactionTags(items?.get(position)?.reactions)
                } else if (item is Boolean && item == false) {
                    holder.refreshReactionTags(items?.get(position)?.reactions)
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
        if (holder is GridItemViewHolder) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * An inner class, so its constructor reads the adapter's current context, viewType, helper and
     * listener fields when the holder is created.
     */
    inner class CheckInViewHolder(override val containerView: View) :
        HuddleCheckInViewHolder(
            containerView,
            context,
            viewType,
            itemClickListener,
            emojiClickListener,
            emojiTagClickListener,
            emojiTagLongPressListener,
            helper
        ),
        LayoutContainer {

        /**
         * The button is enabled again on every full bind and disabled on the first tap, so it
         * accepts one tap per bind. adapterPosition is read at tap time, so the callback gets the
         * row's current position.
         */
        override fun bindAbsentButton() {
            containerView.findViewById<TextView>(R.id.btn_huddle_absent).isEnabled = true
            containerView.findViewById<TextView>(R.id.btn_huddle_absent).setOnClickListener {
                containerView.findViewById<TextView>(R.id.btn_huddle_absent).isEnabled = false
                absentClickListener?.invoke(adapterPosition)
            }
        }

        override fun bindNudgeButton() {
            containerView.findViewById<TextView>(R.id.btn_huddle_nudge_in).isEnabled = true
            containerView.findViewById<TextView>(R.id.btn_huddle_nudge_in).setOnClickListener {
                containerView.findViewById<TextView>(R.id.btn_huddle_nudge_in).isEnabled = false
                nudgeClickListener?.invoke(adapterPosition)
            }
        }

        /**
         * The base row is bound first, then both buttons are reset and given their click handlers.
         */
        override fun bindItem(item: HuddleUserCheckInContentItem?) {
            super.bindItem(item)
            bindNudgeButton()
            bindAbsentButton()
        }
    }

    /**
     * Each field of the stored item is changed in place. A position outside the list is skipped by
     * getOrNull and sends no notification. notifyItemChanged without a payload leads to a full
     * bind, which also re-enables the nudge and absent buttons.
     */
    open fun updateItem(position: Int, changedData: HuddleCheckInNotificationModel) {
        items?.getOrNull(position)?.commentCount = changedData.commentCount
        items?.getOrNull(position)?.reactions = changedData.reactions
        items?.getOrNull(position)?.checkInState = changedData.checkInState
        items?.getOrNull(position)?.lastNudgeTimestamp = changedData.lastNudgeTimestamp
        items?.getOrNull(position)?.let { notifyItemChanged(position) }
    }

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_LOADING = 1
    }
}
