/*
 * Lists a task's attachments in a RecyclerView, one row per item from a single layout, showing the
 * name, a formatted size and a type icon. setAttachments replaces the list and view mode and
 * redraws every row. setListeners and the four public lateinit fields must be assigned before rows
 * are bound or clicked: bind reads mFileUtil at once, and the click handlers read the others. A
 * row click routes by file type: JPEG and PNG go to the image callback, a null type opens the
 * resolved URL in a custom tab, and any other type goes through a policy-aware download.
 */
package com.elvavel.app.task.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import kotlinx.android.extensions.LayoutContainer

class AttachmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps the reference passed to setAttachments, not a copy, so the caller's later edits show
     * only after a notify.
     */
    private var attachments: List<AttachmentsItem> = mutableListOf()
    private lateinit var iCancelAttachmentListener: ((Int) -> Unit)
    private lateinit var mOnImageClicked: ((Int) -> Unit)
    /**
     * 0 shows the cancel button on every row; any other value hides it.
     */
    private var viewMode: Int = 0
    /**
     * Taken from the parent in onCreateViewHolder; while it is null, clicks on non-image rows do
     * nothing.
     */
    private var context: Context? = null

    fun setAttachments(list: List<AttachmentsItem>, mode: Int) {
        attachments = list
        viewMode = mode
        // Mode can change for all rows at once, so every row is redrawn rather than a range.
        notifyDataSetChanged()
    }

    fun setListeners(
        iCancelAttachmentListener: ((Int) -> Unit),
        imageClickListener: ((Int) -> Unit)
    ) {
        this.iCancelAttachmentListener = iCancelAttachmentListener
        this.mOnImageClicked = imageClickListener
    }


    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: AttachmentsItem = attachments[position]
        (holder as? AttachmentViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return (
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attachment, parent, false)
                .let { AttachmentViewHolder(it) }
            )
    }

    lateinit var helper: AppDisplayHelper
    lateinit var mBaseUrlProvider: BaseUrlProvider
    lateinit var listener: PreferenceStore<Any>
    lateinit var mFileUtil: FileUtils

    inner class AttachmentViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(attachment: AttachmentsItem) {
            // Falls back to the URL when the name is null.
            itemView.findViewById<TextView>(R.id.tv_attachment_name).text =
                attachment.fileName ?: attachment.fileUrl
            // Made visible on each bind because rows are recycled; a row last bound to a "url"
            // attachment would otherwise keep its size hidden.
            itemView.findViewById<TextView>(R.id.tv_attachment_size).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_attachment_size).text =
                mFileUtil.formatFileSize(attachment.fileSize ?: 0.0)
            itemView.findViewById<ImageView>(R.id.ivFileTypeIcon)
                .setImageResource(mFileUtil.getFileTypeIcon(attachment.fileType))
            itemView.setOnClickListener {
                // Only these two exact MIME strings count as images; a type such as "image/gif"
                // falls to the download branch.
                if (attachment.fileType == "image/jpeg" || attachment.fileType == "image/png") {
                    // adapterPosition is read at click time, so it is the row's current position,
                    // not the one at bind.
                    mOnImageClicked.invoke(adapterPosition)
                } else if (attachment.fileType == null) {
                    context?.let { context ->
                        val app = AppController.getInstance()
                        app.helper.openInCustomTab(
                            context,
                            Uri.parse(UiExtensions.resolveApiUrl(attachment.fileUrl, mBaseUrlProvider.provideBaseUrlEndPoint())),
                            "url"
                        )
                    }
                } else {
                    context?.let { context ->
                        val settings = FileDowloadSettings(attachment.scanStatus, attachment.downloadSettings)
                        helper.downloadFileWithPolicy(
                            settings,
                            context,
                            Uri.parse(UiExtensions.resolveApiUrl(attachment.fileUrl, mBaseUrlProvider.provideBaseUrlEndPoint())),
                            attachment.fileName
                        )
                    }
                }
            }
            // The listener is set only in mode 0; in other modes the button is hidden and any
            // listener from an earlier bind stays attached to the hidden view.
            if (viewMode == 0) {
                itemView.findViewById<ImageView>(R.id.img_attachment_cancel).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_attachment_cancel).setOnClickListener {
                    iCancelAttachmentListener.invoke(adapterPosition)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.img_attachment_cancel).visibility = View.GONE
            }
            // Link attachments have no meaningful size; note that "url" is not null, so clicking
            // one uses the download branch.
            if (attachment.fileType == "url") {
                itemView.findViewById<TextView>(R.id.tv_attachment_size).visibility = View.GONE
            }
        }
    }
}
