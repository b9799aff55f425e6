package com.elvavel.app.base.ui

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

class DecimalInputFilter(integerDigits: Int, decimalDigits: Int) : InputFilter {

    /**
     * With integerDigits 5 and decimalDigits 3, this allows up to 5 digits before the point and up
     * to 3 after it.
     */
    private var pattern: Pattern = Pattern.compile("[0-9]{0,$integerDigits}+((\\.[0-9]{0,$decimalDigits})?)||(\\.)?")

    /**
     * Matches the text the field would hold after the proposed edit. Returning "" drops the typed
     * characters; returning null keeps them.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val proposed = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val matcher: Matcher = pattern.matcher(proposed)
        if (!matcher.matches())
            return ""
        return null    }

}
