/*
 * Input filter that lets an edit through only if the whole resulting text parses as a number
 * between the two bounds, given in either order.
 */
package com.elvavel.app.ats.filter

import android.text.InputFilter
import android.text.Spanned

class NumberRangeFilter : InputFilter {
    private var minValue: Double = 0.0
    private var maxValue: Double = 0.0

    constructor(minValue: String, maxValue: String) {
        this.minValue = minValue.toDouble()
        this.maxValue = maxValue.toDouble()
    }

    /**
     * Returning null keeps the edit and returning "" drops it. Example: range 0..100, text "12",
     * typing "3" builds "123", which is out of range, so the edit is refused.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        try {
            // Rebuild the text as it would read after this edit and accept it only if it is a number within range
            val input = StringBuilder().append(dest.toString().substring(0, dstart)).append(dest.toString().substring(dend, dest.toString().length)).toString()
            val newText = StringBuilder().append(input.substring(0, dstart)).append(source.toString()).append(input.substring(dstart, input.length)).toString()
            val newValue = newText.toDouble()
            if (inRange(minValue, maxValue, newValue)) {
                return null
            }
        } catch (ignored: NumberFormatException) {
        }
        // Empty text, a lone "-" or a lone "." fails to parse and lands here, so such edits are
        // refused.
        return ""
    }

    /**
     * Reversed bounds work: min 10 and max 0 check c in 0..10.
     */
    private fun inRange(a: Double, b: Double, c: Double): Boolean {
        return if (b > a) c in a..b else c in b..a
    }

}
