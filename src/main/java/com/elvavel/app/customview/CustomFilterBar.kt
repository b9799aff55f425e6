/*
 * A card showing a result count with a clear-all action. Construction inflates the layout and
 * reads an initial count from attributes. Callers later update the text with setFilterCount or
 * setFilterText and the action with setClearAllVisible and setClearAllButtonClickListener.
 */
package com.elvavel.app.customview

import android.content.Context
import android.content.res.TypedArray
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions

class CustomFilterBar(
    context: Context,
    attrs: AttributeSet?
) : CardView(context, attrs) {

    init {
        initAttributes(attrs)
    }


    /**
     * Initialized after the init block runs. This is harmless because the click lambda reads the
     * field only when a click happens, by which point any listener set later is seen.
     */
    private var clearAllButtonClickListener: (() -> Unit)? = null

    private fun initAttributes(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_filter_count, this)
        // Returning here also skips attaching the clear-all click handler below.
        if (attrs == null) {
            return
        }
        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFilterBar)
            // Attribute index 0 holds the initial count, defaulting to 0.
            setFilterCount(typedArray?.getInt(0, 0))
            findViewById<TextView>(R.id.tv_filter_result_clear_all).setOnClickListener {
                clearAllButtonClickListener?.invoke()
            }
        } finally {
            typedArray?.recycle()
        }
    }

    fun setClearAllVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<TextView>(R.id.tv_filter_result_clear_all).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_filter_result_clear_all).visibility = View.GONE
        }
    }

    fun setClearAllButtonClickListener(listener: (() -> Unit)?) {
        clearAllButtonClickListener = listener
    }

    /**
     * A null count is treated as 0 in all three places. For example, count 3 selects the plural
     * form for 3, formats it with 3, and passes "3" along with black to createColorSpan.
     */
    fun setFilterCount(count: Int?) {

        findViewById<TextView>(R.id.tv_filter_result_count).text = UiExtensions.createColorSpan(
            resources.getQuantityString(R.plurals.filter_result_title, count ?: 0, count ?: 0),
            ContextCompat.getColor(context, R.color.black),
            (count ?: 0).toString()
        )
    }

    /**
     * Replaces the count text entirely; the next setFilterCount call overwrites it again.
     */
    fun setFilterText(filterDisplay: SpannableString) {
        findViewById<TextView>(R.id.tv_filter_result_count).text = filterDisplay
    }
}
