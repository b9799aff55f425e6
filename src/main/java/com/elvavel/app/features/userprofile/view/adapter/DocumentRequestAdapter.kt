package com.elvavel.app.features.userprofile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.userprofile.model.document.DocumentRequestListResponseObject
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import java.util.Date

/**
 * The document requests of a profile, newest first: document name, status and request date per
 * row, and a loading row at the end that asks for the next page until the last page is in.
 */
class DocumentRequestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var helper: AppDisplayHelper

    private var items: List<DocumentRequestListResponseObject> = listOf()
    private var endReached = false
    private var progressHidden = false
    private var loadMore: (() -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null

    /** Keeps the list reference; the screen notifies after changing it. */
    fun setItems(list: List<DocumentRequestListResponseObject>) {
        items = list
    }

    /** True while a page is loading or once the last page is in: the footer asks for nothing. */
    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    /** Hides the footer row (last page). */
    fun setProgressHidden(hidden: Boolean) {
        progressHidden = hidden
    }

    fun setListeners(loadMore: () -> Unit, onItemClick: (Int) -> Unit) {
        this.loadMore = loadMore
        this.onItemClick = onItemClick
    }

    override fun getItemCount(): Int = if (items.isEmpty() || progressHidden) items.size else items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == items.size) FOOTER else CELL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == CELL) RequestViewHolder(inflater.inflate(R.layout.item_document_request, parent, false))
        else GridItemViewHolder(inflater.inflate(R.layout.layout_progress_bar, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RequestViewHolder) holder.bind(items[position])
        else if (!endReached && !progressHidden) loadMore?.invoke()
    }

    inner class RequestViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(request: DocumentRequestListResponseObject) {
            containerView.findViewById<TextView>(R.id.tv_document_request_name).text = request.documentName
            containerView.findViewById<TextView>(R.id.tv_document_request_status).text = request.status
            containerView.findViewById<TextView>(R.id.tv_document_request_date).text =
                request.createdOn?.let { helper.getDateFormat().format(Date(it)) }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    companion object {
        private const val CELL = 0
        private const val FOOTER = 1
    }
}
