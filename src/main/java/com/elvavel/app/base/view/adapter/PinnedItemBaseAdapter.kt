package com.elvavel.app.base.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.homepage.model.PinnedItem
import com.elvavel.app.utils.EntityType
import kotlinx.android.extensions.LayoutContainer

/**
 * What the pinned item lists share: the items, the context kept for the icons, the click callbacks
 * and the row holder. A subclass supplies the row count, the layout and the binding.
 */
abstract class PinnedItemBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected var items: MutableList<PinnedItem> = mutableListOf()
    protected var context: Context? = null
    private var loadMoreListener: (() -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var onMoreClick: ((Int) -> Unit)? = null

    /** Stores the list reference without notifying; the caller refreshes the adapter. */
    @JvmName("setItemList")
    fun setItems(data: MutableList<PinnedItem>) {
        this.items = data
    }

    fun setCallbacks(loadMoreHandler: (() -> Unit)?, onItemClick: ((Int) -> Unit)?) {
        this.loadMoreListener = loadMoreHandler
        this.onItemClick = onItemClick
    }

    fun setOnMoreClick(onMoreClick: ((Int) -> Unit)?) {
        this.onMoreClick = onMoreClick
    }

    inner class PinnedViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: PinnedItem?) {
            item?.let {
                containerView.findViewById<TextView>(R.id.tv_pinned_title).text = it.entityDetails?.title
                containerView.findViewById<TextView>(R.id.tv_pinned_author).text = it.entityDetails?.description
            }
            // Positions are read at click time; NO_POSITION (-1) once the row is gone.
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
            containerView.findViewById<ImageView>(R.id.iv_pinned_more).setOnClickListener {
                onMoreClick?.invoke(adapterPosition)
            }
            context?.let {
                containerView.findViewById<ImageView>(R.id.iv_pinned_icon)
                    .setImageDrawable(ContextCompat.getDrawable(it, iconFor(item?.entityType)))
            }
        }

        private fun iconFor(entityType: String?): Int = when (entityType) {
            EntityType.ANNOUNCEMENT.value -> R.drawable.ic_nav_announcement
            EntityType.IDEA.value -> R.drawable.ic_nav_ideate
            EntityType.CHALLENGE.value -> R.drawable.ic_challenges
            else -> R.drawable.ic_pinned_item
        }
    }
}
