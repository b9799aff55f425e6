// A stand-in for MPAndroidChart's Easing (no registry serves the library), written from the app's
// callers: the easing curve of a chart's entry animation.
package com.github.mikephil.charting.animation

object Easing {
    fun interface EasingFunction {
        fun getInterpolation(input: Float): Float
    }

    @JvmField
    val EaseInOutQuad = EasingFunction { t ->
        val x = t * 2f
        if (x < 1f) 0.5f * x * x else -0.5f * ((x - 1f) * (x - 3f) - 1f)
    }
}
