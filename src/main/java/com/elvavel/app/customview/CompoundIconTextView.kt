package com.elvavel.app.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/**
 * A text view that carries an icon beside its text as a compound drawable (set in the layout with
 * drawableStart / drawableTint); the screens use it as a plain text view with that icon.
 */
class CompoundIconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Tints the icon (the compound drawables) with the given colour; the text colour is left as it is. */
    fun setIconColor(color: Int) {
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
    }
}
