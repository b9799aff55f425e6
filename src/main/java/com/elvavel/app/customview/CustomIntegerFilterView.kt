/*
 * A titled pair of min and max text fields for an integer range filter. Construction inflates the
 * layout, applies the title and hints from attributes, and wires both fields to one shared
 * callback. Values are parsed on demand from the fields' current text, so nothing is cached
 * between reads.
 */
package com.elvavel.app.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.elvavel.app.R
import com.elvavel.app.base.util.addOnTextChangedListener
import timber.log.Timber

class CustomIntegerFilterView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Shared by both fields: it receives the min value when the min field changes and the max
     * value when the max field changes, with no indication of which field changed.
     */
    private var onTextChangeListener: ((Int?) -> Unit)? = null

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        inflate(context, R.layout.custom_integer_filter_view, this)
        // Without attributes the text listeners below are not attached, so the callback never
        // fires.
        if (attrs == null) return
        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomIntegerFilterView)
            // The argument order maps index 0 to the title, index 2 to the min hint and index 1 to
            // the max hint.
            applyAttributes(
                typedArray?.getString(0),
                typedArray?.getString(2),
                typedArray?.getString(1)
            )
        } finally {
            typedArray?.recycle()
        }
        findViewById<EditText>(R.id.et_filter_integer_min).addOnTextChangedListener { _, _, _, _ ->
            onTextChangeListener?.invoke(getMinInteger())
        }


        findViewById<EditText>(R.id.et_filter_integer_max).addOnTextChangedListener { _, _, _, _ ->
            onTextChangeListener?.invoke(getMaxInteger())
        }

    }

    private fun applyAttributes(title: String?, minHint: String?, maxHint: String?) {
        // A null attribute leaves the layout's own text or hint in place.
        title?.let { findViewById<TextView>(R.id.tv_filter_integer_key).text = it }
        minHint?.let { findViewById<EditText>(R.id.et_filter_integer_min).hint = it }
        maxHint?.let { findViewById<EditText>(R.id.et_filter_integer_max).hint = it }
    }

    /**
     * values holds "min,max". For example, "5,10" fills 5 and 10, while "5" fills 5 and an empty
     * max field. A null title or values clears the corresponding text.
     */
    fun setFilterValues(title: String?, values: String?) {
        findViewById<TextView>(R.id.tv_filter_integer_key).text = title
        findViewById<EditText>(R.id.et_filter_integer_min).setText(values?.split(",")?.getOrNull(0))
        findViewById<EditText>(R.id.et_filter_integer_max).setText(values?.split(",")?.getOrNull(1))

    }

    /**
     * Blank text gives null. Text that does not parse is logged and also gives null, e.g. " 12"
     * with its space or "2147483648", which overflows Int.
     */
    fun getMaxInteger(): Int? {
        if (findViewById<EditText>(R.id.et_filter_integer_max).text?.isBlank() == true) return null
        try {
            return findViewById<EditText>(R.id.et_filter_integer_max).text.toString().toInt()
        } catch (ex: NumberFormatException) {
            Timber.e(ex.message)
        }
        return null
    }

    fun getMinInteger(): Int? {

        if (findViewById<EditText>(R.id.et_filter_integer_min).text?.isBlank() == true) return null
        try {
            return findViewById<EditText>(R.id.et_filter_integer_min).text.toString().toInt()
        } catch (ex: NumberFormatException) {
            Timber.e(ex.message)
        }
        return null
    }

    /**
     * Replaces any previous callback; only one is held at a time.
     */
    fun setOnTextChangeListeners(textChangeListener: (Int?) -> Unit) {
        onTextChangeListener = textChangeListener
    }


}
