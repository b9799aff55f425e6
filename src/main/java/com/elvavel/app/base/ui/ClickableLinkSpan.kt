/*
 * A text span that draws its range underlined, in the colour of colorRes resolved against context
 * on each draw, and on tap passes its text, trimmed, to onLinkClick.
 */
package com.elvavel.app.base.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat

class ClickableLinkSpan(
    private var context: Context,
    private var onLinkClick: ((String) -> Unit)?,
    private var text: String?,
    private var colorRes: Int
) : ClickableSpan() {
    /**
     * Example: text " Terms " reaches the callback as "Terms".
     */
    override fun onClick(tv: View) {
        // A null callback or null text makes the click a no-op.
        text?.let { onLinkClick?.invoke(it.trim()) }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true // Apply underline
        ds.color = ContextCompat.getColor(context, colorRes)
    }

}
