/*
 * An autocomplete field that turns typed @-words into clickable mention spans. Its
 * MentionTextWatcher reports the word being typed through the query listener. The caller then
 * calls insertMention with the chosen name and those indices, which rewrites the text, carries
 * over existing spans and places the caret. getMentionModelList reads mentions back at their
 * current offsets, and setTextWithMentions loads saved ones. Tapping a span calls the click
 * listener and moves the caret past the mention.
 */
package com.elvavel.app.customview.usertagview

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.elvavel.app.base.model.usertag.MentionModel
import timber.log.Timber
import kotlin.math.min

class TagEditText(context: Context, attrs: AttributeSet?) : AutoCompleteTextView(context, attrs) {

    /**
     * Rebuilt on each insertMention call; it holds the new text while old spans are copied onto
     * it.
     */
    private var mentionText = SpannableString("")
    private var textWatcher: MentionTextWatcher? = null
    private var queryListener: ((query: String, startIndex: Int, endIndex: Int) -> Unit)? = null
    private var clickListener: ((mentionModel: MentionModel) -> Unit)? = null

    init {
        initialize(attrs)
    }

    private fun initialize(attrs: AttributeSet?) {
        // With null attrs, as when the view is built from code, neither the movement method nor
        // the watcher is set up, so taps and mention queries are not handled.
        attrs ?: return
        // Needed for taps on a ClickableSpan to reach MentionSpan.onClick.
        movementMethod = LinkMovementMethod.getInstance()
        textWatcher = MentionTextWatcher(this).apply {
            setQueryListener { query: String, startIndex: Int, endIndex: Int ->
                queryListener?.invoke(
                    query,
                    startIndex,
                    endIndex
                )
            }
            // Registered as a no-op.
            setTagListener { _: String, _: String, _: Int, _: Int, _: MentionModel -> }
        }
        addTextChangedListener(textWatcher)
    }

    override fun replaceText(text: CharSequence?) {
        // Intentionally empty: choosing a suggestion does not rewrite the text
    }

    fun setQueryListener(editTextQueryListener: (query: String, startIndex: Int, endIndex: Int) -> Unit) {
        this.queryListener = editTextQueryListener
    }

    /*
     * Before inserting a tag the text should be completely cleaned from any other spannables,
     * after inserting the new tag you must reapply all old ``MentionSpan``s again.
     */
    fun insertMention(
        textString: String,
        name: String,
        startIndex: Int,
        endIndex: Int,
        mentionModel: MentionModel
    ) {
        // Replaces the query range with the name plus one space, with endIndex clamped to the text
        // length. The result is built from a plain string, so no existing span survives on it.
        mentionText = SpannableString(textString.replaceRange(startIndex, minOf(endIndex, textString.length), "$name ").toString())
        // The second argument is the growth in length plus one: replacing "@jo" (3 characters)
        // with "@john " (6) grows the text by 3 and passes 4. This must run before setText,
        // because it reads spans from the current widget text and writes them onto mentionText.
        updateSpanPositions(startIndex, mentionText.length - textString.length + 1)
        // The span covers only the name, not the trailing space.
        mentionText.setSpan(
            MentionSpan(this@TagEditText, mentionModel),
            startIndex,
            startIndex + name.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(mentionText, TextView.BufferType.SPANNABLE)
        // INFO: Set selection after inserting tag
        post { setSelection(startIndex + name.length + 1) }
    }

    /**
     * Returns a list of mention spans attached to this text
     */
    fun getMentionModelList(): List<MentionModel> {
        // Positions come from the live text, so edits made after insertion are reflected. Each
        // entry is a new MentionModel that keeps only the type and id from the stored model.
        val mentionSpans = text.getSpans(0, length().minus(1), MentionSpan::class.java)
        val list = mutableListOf<MentionModel>()
        mentionSpans.forEach {
            it.mentionModel.apply {
                val start = text.getSpanStart(it)
                val end = text.getSpanEnd(it)
                list.add(
                    MentionModel(
                        end - start,
                        mentionType = mentionType,
                        mentionTypeId = mentionTypeId,
                        offset = start
                    )
                )
            }
        }
        return list
    }

    /**
     * Null entries and models without an offset or length are skipped. The end is clamped to the
     * text length, and a mention starting at or past that end is skipped. Example: text length 10
     * with offset 6 and length 8 gives a span over 6..10.
     */
    fun setTextWithMentions(text : String?,mentionModelList: List<MentionModel?>?) {
        // Spans are attached to the builder before setText, so they arrive together with the text.
        val spannable = SpannableStringBuilder(text)
        val length = text?.length
        mentionModelList?.forEach { mentionModel ->
            val start = mentionModel?.offset
            val mentionLength = mentionModel?.length
            if (mentionModel != null && start != null && mentionLength != null && length != null) {
                val end = min(length, start + mentionLength)
                if (start >= end) return@forEach
                spannable.setSpan(
                    MentionSpan(
                        this@TagEditText,
                        mentionModel
                    ),
                    start,
                    min(length, end),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        setText(spannable, TextView.BufferType.SPANNABLE)
    }

    fun setOnClickTagListener(onCLickTagListener: (mentionModel: MentionModel) -> Unit) {
        this.clickListener = onCLickTagListener
    }

    private fun updateSpanPositions(insertPos: Int, insertLen: Int) {
        // Reads the widget's current text, which still holds the spans from before the insertion.
        val mentionSpans = text.getSpans(0, text.length.minus(1), MentionSpan::class.java)
        mentionSpans.forEach {
            // Spans starting after the insertion point move by insertLen - 1, which is the real
            // growth. With insertLen 4, a span at 10..15 becomes 13..18.
            if (insertPos < text.getSpanStart(it)) {
                mentionText.setSpan(
                    it,
                    text.getSpanStart(it) + insertLen - 1,
                    text.getSpanEnd(it) + insertLen - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (insertPos > text.getSpanStart(it)) {
                mentionText.setSpan(
                    it,
                    text.getSpanStart(it),
                    text.getSpanEnd(it),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    private fun setTagSelection(position: Int) {
        this.setSelection(position)
    }

    /**
     * Keeps the owning view so a tap can reach its click listener and its caret. mentionModel is
     * public so getMentionModelList can read its type and id.
     */
    class MentionSpan(
        private val editText: TagEditText,
        val mentionModel: MentionModel
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            // This value is used only in the debug log below.
            val type = (widget as? TagEditText)?.text?.getSpanEnd(this)
            Timber.d("TAG CLICKED %s %s", type.toString(), mentionModel.toString())
            editText.clickListener?.invoke(mentionModel)
            // This is -1 once the span is no longer attached to the text, and then the caret is
            // left alone.
            val endIndex = editText.text.getSpanEnd(this)
            // Move the caret past the tapped mention once the click has been handled
            if (endIndex >= 0) editText.post(MentionCaretRunnable(this, endIndex))
        }

        /**
         * The end offset is captured at tap time and is checked against the current text length
         * only when the runnable runs.
         */
        class MentionCaretRunnable(
            private val span: MentionSpan,
            private val position: Int
        ) : Runnable {
            override fun run() {
                if (position < span.editText.text.length) { // if within text-bound range
                    span.editText.setTagSelection(position + 1) // then move caret 1 step forward
                } else {
                    span.editText.setTagSelection(position) // else, return to position
                }
            }
        }
    }
}
