package com.elvavel.app.base.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * A button that turns into a spinning progress circle while its work runs: startAnimation() hides
 * the text, shows the spinner and disables the button; revertAnimation() brings the text back.
 */
class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var savedText: CharSequence? = null
    private val progress = CircularProgressDrawable(context).apply {
        strokeWidth = 4f * resources.displayMetrics.density
        centerRadius = 8f * resources.displayMetrics.density
        setColorSchemeColors(currentTextColor)
    }

    var isAnimating: Boolean = false
        private set

    fun startAnimation() {
        if (isAnimating) return
        savedText = text
        text = ""
        isAnimating = true
        isEnabled = false
        progress.setBounds(0, 0, progress.intrinsicWidth, progress.intrinsicHeight)
        setCompoundDrawables(null, progress, null, null)
        progress.start()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // A label set while the spinner shows is the one revertAnimation() brings back.
        if (isAnimating) savedText = text else super.setText(text, type)
    }

    fun revertAnimation() {
        if (!isAnimating) return
        isAnimating = false
        progress.stop()
        setCompoundDrawables(null, null, null, null)
        text = savedText
        isEnabled = true
    }
}
