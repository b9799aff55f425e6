/*
 * A ConstraintLayout row that inflates an attachment layout into itself and fills it from XML
 * attributes. The constructor binds the four child views first, then copies styled attribute
 * values into the name and size text and the close button's visibility. Only the XML constructor
 * exists, so the view is built from a layout file.
 */
package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvavel.app.R

class CustomCommentAttachmentItem : ConstraintLayout {

    /**
     * Assigned in inflateViews; reading any of these before that call throws, since they are
     * lateinit.
     */
    lateinit var mAttachmentName: TextView
    lateinit var mAttachmentSize: TextView
    lateinit var mAttachmentImage: ImageView
    lateinit var mAttachmentCloseButton: TextView

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateViews(context)
        // Attributes are read by raw index in the styleable array; index 0 is not read here.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomCommentAttachmentItem)
        mAttachmentName.setText(typedArray.getText(1))
        mAttachmentSize.setText(typedArray.getText(2))
        // This only turns the button visible; when the flag is false or absent, its visibility
        // stays as the layout defines it.
        if (typedArray.getBoolean(3, false)) {
            mAttachmentCloseButton.visibility = View.VISIBLE
        }
        typedArray.recycle()
    }
    private fun inflateViews(context: Context) {
        // attachToRoot is true, so the returned view is this layout itself, and the lookups search
        // its newly added children.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_comment_attachment, this, true)
        mAttachmentName = view.findViewById(R.id.comment_attachment_name_tv)
        mAttachmentSize = view.findViewById(R.id.comment_attachment_size_tv)
        mAttachmentImage = view.findViewById(R.id.comment_attachment_type_img)
        mAttachmentCloseButton = view.findViewById(R.id.comment_attachment_remove_img)
    }
}
