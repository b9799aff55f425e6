/*
 * Builds display text for recognitions: it maps known category codes to localized labels and
 * appends a quote icon after a message. Both functions are stateless companion members that need
 * only a Context, so callers use them without creating an instance.
 */
package com.elvavel.app.recognize.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.utils.AppDisplayHelper

class RecognizeTextFormatter {

    companion object {
        fun localizeCategory(context: Context, categoryName: String): String {
            // Codes match exactly and case-sensitively. Any unknown code is shown as the raw value
            // passed in.
            return when (categoryName) {
                "GREAT_WORK" -> {
                    context.getString(R.string.recognize_category_great_wrok)
                }

                "HELPING_HAND" -> {
                    context.getString(R.string.recognize_category_helping_hand)
                }

                "ABOVE_AND_BEYOND" -> {
                    context.getString(R.string.recognize_category_above_and_beyond)
                }

                else -> {
                    categoryName
                }
            }
        }

        fun buildQuoteSpan(
            context: Context,
            quotedMessage: String?,
            helper: AppDisplayHelper
        ): SpannableStringBuilder {
            // The icon is sized to 14 dp square through the helper's dp-to-px conversion and
            // aligned to the text baseline.
            val drawable = ContextCompat.getDrawable(context, R.drawable.layerlist_quotes_up)
            drawable?.setBounds(
                0,
                0,
                helper.dpToPx(context, 14.0f).toInt(),
                helper.dpToPx(context, 14.0f).toInt()
            )
            val imageSpan = if (drawable != null) ImageSpan(drawable, ImageSpan.ALIGN_BASELINE) else null
            val messageSpanText = SpannableStringBuilder()
            // A null message becomes empty, so the result is then just a space followed by the
            // icon.
            messageSpanText.append(quotedMessage ?: "")
            messageSpanText.append(" ")
            // start marks where the placeholder begins, so the span covers exactly its three
            // characters. The exclusive flags keep text inserted at either edge outside the image
            // span.
            val start = messageSpanText.length
            // placeholder text that the quote image is drawn over
            messageSpanText.append("abc")
            messageSpanText.setSpan(imageSpan, start, messageSpanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return messageSpanText
        }
    }
}
