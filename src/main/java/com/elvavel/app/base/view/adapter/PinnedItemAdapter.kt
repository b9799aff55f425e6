/*
 * Feeds a RecyclerView with pinned homepage items and, when the list is non-empty and the footer
 * is not hidden, one trailing progress row. Callers push data and flags in through the setters.
 * getItemCount and getItemViewType together make the row at index items.size the footer. Binding
 * that footer row fires the load-more callback, gated by a loading flag that only the caller
 * changes. Cell rows show a title, a description and an icon chosen from the entity type, and they
 * forward taps on the row and on its more button by adapter position.
 */
package com.elvavel.app.base.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.homepage.model.PinnedItem
import com.elvavel.app.utils.EntityType
import kotlinx.android.extensions.LayoutContainer

class PinnedItemAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<PinnedItem> = mutableListOf()
    private var hideFooter: Boolean = false
    private var loading: Boolean = false
    private var loadMoreListener: (() -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var onMoreClick: ((Int) -> Unit)? = null
    private var context: Context? = null

    override fun getItemCount(): Int {
        // An empty list gets no footer row, so nothing asks for more data on an empty screen; with
        // 5 items and the footer shown, the count is 6.
        return if (items.size == 0 || hideFooter) {
            items.size
        } else {
            items.size + 1 // extra footer row for loading more
        }
    }
    override fun getItemViewType(position: Int): Int {
        // Position items.size is the extra row that getItemCount adds; with 5 items, position 5 is
        // the footer and positions 0 to 4 are cells.
        return if (position == items.size) {
            ITEM_FOOTER
        } else {
            ITEM_CELL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_CELL -> {
                val item = items[position]
                (holder as? PinnedViewHolder)?.bind(item)
            }
            ITEM_FOOTER -> {
                // The adapter never sets loading itself, so the caller has to call
                // setLoading(true) when a request starts; otherwise every rebind of the footer
                // invokes the listener again. The position check stops a footer with no cells
                // above it from requesting data.
                if (!loading && !hideFooter && position != 0) {
                    loadMoreListener?.invoke()
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent's context is kept so that bind can resolve icon drawables; setContext can
        // replace it later.
        context = parent.context
        return when (viewType) {
            ITEM_CELL -> {
                val rootView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_pinned_homepage, parent, false)
                PinnedViewHolder(rootView)
            }
            ITEM_FOOTER -> {
                val rootView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(rootView)
            }
            else -> {
                val rootView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(rootView)
            }
        }
    }

    private inner class PinnedViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: PinnedItem?){
            item?.let {
                // Title and description are always set, so a null clears whatever text the
                // recycled view already holds.
                containerView.findViewById<TextView>(R.id.tv_pinned_title).text =
                    item.entityDetails?.title
                containerView.findViewById<TextView>(R.id.tv_pinned_author).text =
                    item.entityDetails?.description
            }
            // adapterPosition is read when the click happens, not at bind time, so the index
            // passed to the callback follows later moves of the row.
            itemView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }
            containerView.findViewById<ImageView>(R.id.iv_pinned_more).setOnClickListener {
                onMoreClick?.invoke(adapterPosition)
            }
            // Without a context, no icon is set and the view keeps whatever image it already
            // showed.
            context?.let {
                containerView.findViewById<ImageView>(R.id.iv_pinned_icon)
                    .setImageDrawable(ContextCompat.getDrawable(it, getIconResource(item?.entityType)))
            }
        }
        /**
         * Compares the raw type string with each EntityType value in turn; a null or unmatched
         * string falls back to ic_pinned_item.
         */
        private fun getIconResource(entityType: String?): Int {
            var drawableRes: Int
            when {
                entityType == EntityType.ANNOUNCEMENT.value -> {
                    drawableRes = R.drawable.ic_nav_announcement
                }
                entityType == EntityType.IDEA.value -> {
                    drawableRes = R.drawable.ic_nav_ideate
                }
                entityType == EntityType.CHALLENGE.value -> {
                    drawableRes = R.drawable.ic_challenges
                }
                else -> {
                    drawableRes = R.drawable.ic_pinned_item
                }
            }
            return drawableRes
        }
    }

    /**
     * Stores the caller's list object itself and sends no change notification, so the caller must
     * notify the adapter after setting or editing the list.
     */
    fun setItems(data: MutableList<PinnedItem>) {
        this.items = data
    }

    fun setHideFooter(hideFooter: Boolean) {
        this.hideFooter = hideFooter
    }

    fun setCallbacks(
        loadMoreHandler: (() -> Unit)?,
        onItemClick: ((Int) -> Unit)?
    ) {
        this.loadMoreListener = loadMoreHandler
        this.onItemClick = onItemClick
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getContext() = context

    /**
     * Returns the same list object the adapter reads from, so changes made through it appear on
     * the next bind.
     */
    fun getItems() = items

    fun setOnMoreClick(onMoreClick: ((Int) -> Unit)?) {
        this.onMoreClick = onMoreClick
    }

    /**
     * View type ids returned by getItemViewType and used by onCreateViewHolder and
     * onBindViewHolder to pick a layout and a binding.
     */
    companion object {
        private const val ITEM_CELL = 0
        private const val ITEM_FOOTER = 1
    }
}
