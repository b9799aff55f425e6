package com.elvavel.app.features.chathum.emoji

import android.text.InputFilter
import android.text.Spanned

class EmojiInputFilter : InputFilter {
    private var onBlockedCharacter: (() -> Unit)? = null

    fun setBlockedCharacterListener(listener: () -> Unit) {
        onBlockedCharacter = listener
    }

    // Rejects the whole input when it contains a surrogate or other-symbol character (e.g. emoji)
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Only the inserted range is checked; text already in dest is never inspected.
        for (i in start until end) {
            val type = Character.getType(source[i])
            // Emoji above U+FFFF arrive as surrogate pairs, so each half reads as SURROGATE.
            // Symbols inside the BMP report OTHER_SYMBOL.
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                onBlockedCharacter?.invoke()
                // Drops the whole insertion, so pasting "hi" plus an emoji inserts nothing. The
                // listener fires at most once per call.
                return ""
            }
        }
        return null // Keep the original input if no blocked character is found
    }
}
