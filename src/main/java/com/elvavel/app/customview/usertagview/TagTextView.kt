/*
 * A read-only text view that shows text with mentions as tappable spans. setTextWithMentions
 * builds the spans from mention models, skipping and clamping them the same way as
 * TagEditText.setTextWithMentions. Each span forwards a tap, with its model, to the listener set
 * through setOnClickTagListener.
 */
package com.elvavel.app.customview.usertagview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.elvavel.app.base.model.usertag.MentionModel
import kotlin.math.min

class TagTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var clickListener: ((mentionModel: MentionModel) -> Unit)? = null

    init {
        initialize(attrs)
    }

    private fun initialize(attrs: AttributeSet?) {
        // Without attrs no movement method is set, so the spans cannot be tapped.
        attrs ?: return
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTextWithMentions(text : String?,mentionModelList: List<MentionModel?>?) {
        val spannable = SpannableStringBuilder(text)
        val length = text?.length
        mentionModelList?.forEach { mentionModel ->
            val start = mentionModel?.offset
            val mentionLength = mentionModel?.length
            if (mentionModel != null && start != null && mentionLength != null && length != null) {
                // The end is clamped to the text length, so text length 10 with offset 6 and
                // length 8 gives 6..10. A mention starting at or past that end is skipped.
                val end = min(length, start + mentionLength)
                if (start >= end) return@forEach
                spannable.setSpan(
                    TagMentionSpan(
                        this@TagTextView,
                        mentionModel
                    ),
                    start,
                    min(length, end),

                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Uses the default buffer type; the spans travel with the builder.
        setText(spannable)
    }

    fun setOnClickTagListener(onCLickTagListener: (mentionModel: MentionModel) -> Unit) {
        this.clickListener = onCLickTagListener
    }

    class TagMentionSpan(
        private val textView: TagTextView,
        private val mentionModel: MentionModel
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Does nothing until a listener is set. The model passed is the one given to
            // setTextWithMentions.
            textView.clickListener?.invoke(mentionModel)
        }
    }
}
