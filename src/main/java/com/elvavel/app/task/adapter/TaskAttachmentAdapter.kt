/*
 * Holds a mutable list of task attachments and shows each one as a name, a formatted size and a
 * cancel control. addAttachment, removeAttachment and clearAttachments change the list and send
 * the matching RecyclerView notification. fileUtils must be set before the first bind. The cancel
 * listener must be set before the first tap. A cancel tap reports the position to the listener and
 * then removes that row.
 */
package com.elvavel.app.task.adapter

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.utils.FileUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_task_attachment.view.*

class TaskAttachmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val attachments = mutableListOf<AttachmentsItem>()

    lateinit var fileUtils: FileUtils
    lateinit var mAttachmentCancelListener: (Int) -> Unit

    fun addAttachment(item: AttachmentsItem) {
        attachments.add(item)
        // After the add, the new item's index is size - 1.
        notifyItemInserted(attachments.size - 1)
    }

    fun clearAttachments() {
        attachments.clear()
        notifyDataSetChanged()
    }

    fun removeAttachment(position: Int) {
        // removeAt throws IndexOutOfBoundsException for a position outside the list.
        attachments.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setAttachmentCancelListener(attachmentCancelListener: (Int) -> Unit) {
        mAttachmentCancelListener = attachmentCancelListener
    }

    override fun getItemCount() = attachments.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = attachments[position]
        if (holder is AttachmentViewHolder)
            holder.bindAttachment(item)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task_attachment, parent, false)
        return AttachmentViewHolder(view)
    }

    inner class AttachmentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindAttachment(attachment: AttachmentsItem?) {
            itemView.tv_attachment_name.text = attachment?.fileName
            // A missing size is formatted as 0.0.
            val size: Double = attachment?.fileSize ?: 0.0
            itemView.txt_attachment_size.text = fileUtils.formatFileSize(size)
            itemView.tvCancel.setOnClickListener {
                // The current adapterPosition is read at tap time because earlier removals can
                // shift the position that was bound.
                val position = adapterPosition
                // NO_POSITION appears while the holder has no current adapter position, so nothing
                // is reported or removed.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The listener runs before the removal, so it gets the position while the list
                // still holds the item.
                mAttachmentCancelListener(position)
                removeAttachment(position)
            }

            if (attachment?.fileType == "url") {
                Linkify.addLinks(itemView.tv_attachment_name, Linkify.WEB_URLS)
                // For links, INVISIBLE hides the size but keeps its space in the layout.
                itemView.txt_attachment_size.visibility = View.INVISIBLE
            } else {
                // Recycled holders may have been hidden by an earlier link item, so the size is
                // shown again here.
                itemView.txt_attachment_size.visibility = View.VISIBLE
            }
        }

    }

}
