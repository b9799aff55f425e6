/*
 * Binds each document's name, type and description into its row and wires three taps (the row,
 * edit and delete) to callbacks that receive the row's adapter position. The adapter only holds
 * the list reference, so the screen changes that list and calls the notify methods itself. When a
 * callback is unset, its tap does nothing.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.document.DocumentListResponseObject
import kotlinx.android.extensions.LayoutContainer

/**
 * The documents of a profile: name, type and description per row. A tap opens the document; the
 * edit and delete buttons show only where the user may change it ("READ_WRITE" access).
 */
class DocumentListAdapter : RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder>() {
    private var documents: List<DocumentListResponseObject> = listOf()
    private var onItemClick: ((Int) -> Unit)? = null
    private var onDelete: ((Int) -> Unit)? = null
    private var onEdit: ((Int) -> Unit)? = null

    /** Keeps the list reference; the screen notifies after changing it. */
    fun setDocuments(list: List<DocumentListResponseObject>) {
        documents = list
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * Sets the delete and edit callbacks together, and each call replaces both.
     */
    fun setOnDocumentDeleteListener(onDelete: (Int) -> Unit, onEdit: (Int) -> Unit) {
        this.onDelete = onDelete
        this.onEdit = onEdit
    }

    override fun getItemCount(): Int = documents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DocumentViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_user_document, parent, false)
    )

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) = holder.bind(documents[position])

    inner class DocumentViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(document: DocumentListResponseObject) {
            containerView.findViewById<TextView>(R.id.tv_document_name).text = document.documentName
            containerView.findViewById<TextView>(R.id.tv_document_type).text = document.documentType
            containerView.findViewById<TextView>(R.id.tv_document_description).text = document.description
            // Only the exact string READ_WRITE shows the buttons; a null or any other access type
            // hides both.
            val editable = if (document.accessType == "READ_WRITE") View.VISIBLE else View.GONE
            containerView.findViewById<View>(R.id.iv_document_edit).apply {
                visibility = editable
                // The position is read at tap time, and RecyclerView reports -1 for a row that is
                // being removed, so a callback may receive -1.
                setOnClickListener { onEdit?.invoke(adapterPosition) }
            }
            containerView.findViewById<View>(R.id.iv_document_delete).apply {
                visibility = editable
                setOnClickListener { onDelete?.invoke(adapterPosition) }
            }
            // The whole row opens the document, while the edit and delete buttons take their own
            // taps.
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }
}
