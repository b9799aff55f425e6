/*
 * Shows a paged list of QuickLink rows with a progress-bar footer that asks for the next page.
 * getItemCount adds one footer row while items is non-empty and allLoaded is false.
 * getItemViewType marks position items.size as that footer, and binding the footer calls
 * onLoadMoreListener unless loading or allLoaded is set. The owner supplies data through setData
 * and listeners through setListeners, and keeps loading and allLoaded current itself, because the
 * adapter never changes them.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.homepage.model.QuickLink
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class TodoAdapter(customPreference: PreferenceStore<Any>) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private var items: List<QuickLink> = ArrayList()
    /**
     * Checked before each load-more call. Since the adapter never sets it, it has to be true while
     * a page is being fetched, or each rebind of the footer fires another request.
     */
    var loading = false
    private var context: Context? = null
    /**
     * When true, the footer row leaves getItemCount and no further load-more calls happen.
     */
    var allLoaded = false
    lateinit var helper: AppDisplayHelper

    private var onLoadMoreListener: (() -> Unit)? = null
    private var onItemClickListener: ((Int) -> Unit)? = null

    /**
     * A file URL takes precedence over a link URL. For example, a null fileUrl with a non-empty
     * linkUrl gives the external-links icon, and both null or empty give the error icon.
     */
    private fun getIconForLink(context: Context, fileUrl: String?, linkUrl: String?): Drawable? {
        return when {
            !fileUrl.isNullOrEmpty() -> ContextCompat.getDrawable(context, R.drawable.ic_document)
            !linkUrl.isNullOrEmpty() -> ContextCompat.getDrawable(context, R.drawable.ic_external_links)
            else -> ContextCompat.getDrawable(context, R.drawable.ic_loading_error)
        }
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the rows to refresh.
     */
    fun setData(data: List<QuickLink>) {
        items = data
    }

    fun setListeners(
        loadMoreListener: (() -> Unit)?,
        itemClickListener: ((Int) -> Unit)?
    ) {
        this.onLoadMoreListener = loadMoreListener
        this.onItemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        // For example, 10 items with allLoaded false give 11 rows, the last being the footer. An
        // empty list gives 0 rows, so there is no footer and no load-more.
        return if (items.isNotEmpty() && !allLoaded) items.size + 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == items.size) 1 else 0
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val link = items[position]
                (holder as? TodoViewHolder)?.bind(link)
            }
            1 -> {
                // Progress item for loading more
                if (!loading && !allLoaded && position != 0) {
                    onLoadMoreListener?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_todo, parent, false)
                TodoViewHolder(view)
            }
            1 -> {
                    val view: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                    GridItemViewHolder(view)
                }

            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                ListItemViewHolder(view)
            }
        }
    }

    inner class TodoViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(todoItem: QuickLink?) {
            UiExtensions.letIfBothNotNull(todoItem, context) { todo, ctx ->
                containerView.findViewById<TextView>(R.id.tv_todo_name).text = todo.name
                containerView.findViewById<ImageView>(R.id.iv_todo_icon).apply {
                    setImageDrawable(getIconForLink(
                        context = ctx,
                        fileUrl = todo.fileUrl,
                        linkUrl = todo.linkUrl
                    ))
                }
                // adapterPosition is read at tap time, so the reported index matches the current
                // list.
                itemView.setOnClickListener { onItemClickListener?.invoke(adapterPosition) }
            }
        }
    }

}
