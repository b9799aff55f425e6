package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that carries an icon beside its text as a compound drawable (set in the layout with
 * drawableStart / drawableTint); the screens use it as a plain text view with that icon.
 */
class CompoundIconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
