package com.elvavel.app.base.features.expendablefab

import android.content.Context
import android.util.TypedValue

/** Converts design sizes to the pixels of the device's display. */
object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** Scaled pixels (text sizes), so the user's font size setting applies. */
    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()

    /** A text size in pixels as the scaled-pixel value that TextView.textSize takes. */
    @JvmStatic
    fun getScaledTextSize(context: Context, textSizePx: Float): Float =
        textSizePx / context.resources.displayMetrics.scaledDensity
}
