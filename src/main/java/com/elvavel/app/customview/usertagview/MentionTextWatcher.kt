/*
 * Tracks @-mentions as the user types in the EditText it is attached to. Before each edit, mention
 * spans touched by the edit are removed, so a mention whose characters change stops being a
 * mention. After each edit, the word running from the nearest "@" before the caret up to the caret
 * is passed to the query listener.
 */
package com.elvavel.app.customview.usertagview

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.elvavel.app.base.model.usertag.MentionModel
import timber.log.Timber

class MentionTextWatcher(private val editText: EditText) : TextWatcher {

    /**
     * Receives the text after "@", the index of the "@" and the caret index.
     */
    private var queryListener: ((query: String, startIndex: Int, endIndex: Int) -> Unit)? = null
    private var tagListener: ((
        text: String,
        tag: String,
        startIndex: Int,
        endIndex: Int,
        mentionModel: MentionModel
    ) -> Unit)? =
        null

    fun setQueryListener(editTextQueryListener: (query: String, startIndex: Int, endIndex: Int) -> Unit) {
        queryListener = editTextQueryListener
    }

    fun setTagListener(
        EditTextUserTaggedListener: (text: String, tag: String, startIndex: Int, endIndex: Int, mentionModel: MentionModel) -> Unit
    ) {
        tagListener = EditTextUserTaggedListener
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        // Collects spans that overlap the range about to be replaced, from start to start + count.
        val spans = editText.text.getSpans(
            start,
            start + count,
            TagEditText.MentionSpan::class.java
        )
        spans.forEach {
            // A pure insertion (count 0) at a span's exact start or end keeps that mention. Any
            // deletion or replacement over a span, or an insertion strictly inside it, removes the
            // span.
            if (count == 0 && (editText.text.getSpanStart(it) == start || editText.text.getSpanEnd(it) == start)) return@forEach
            editText.text.removeSpan(it)
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val cursorPosition = editText.selectionStart
        // Searches backward from the caret, so an "@" after the caret is ignored.
        val startIndexOfLastAt = text.toString().lastIndexOf("@", cursorPosition)

        // Last at doesn't exist yet
        if (startIndexOfLastAt == -1) return

        text?.subSequence(startIndexOfLastAt, cursorPosition)?.toString()?.let {
            val lastWord = it.split(" ")

            // A space between the "@" and the caret means the caret has left the mention word, so
            // no query is sent.
            if (lastWord.size != 1) return

            Timber.d(
                "User Tag start index: %s, end index: %s\n",
                startIndexOfLastAt.toString(),
                cursorPosition.toString()
            )
            // Length of the "@" plus the typed characters. For example, "hi @jo" with the caret at
            // 6 finds "@" at 3, giving length 3 and query "jo" with indices 3 and 6. A bare "@"
            // has length 1 and sends nothing.
            val query = cursorPosition - startIndexOfLastAt
            if( query > 1 ) {
                queryListener?.invoke(it.subSequence(1, query).toString(), startIndexOfLastAt, cursorPosition)
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
