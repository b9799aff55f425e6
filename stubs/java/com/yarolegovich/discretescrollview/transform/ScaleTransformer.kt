// Stand-in for the discrete-scrollview library (com.yarolegovich:discrete-scrollview), which no
// registry here serves. Written from the app's callers; only what they use.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

/** Scales the centred item to maxScale and the items one step away down to minScale. */
class ScaleTransformer private constructor(private val minScale: Float, private val maxScale: Float) :
    DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        val scale = maxScale - (maxScale - minScale) * abs(position).coerceAtMost(1f)
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f
        private var maxScale = 1f

        fun setMinScale(scale: Float): Builder = apply { minScale = scale }

        fun setMaxScale(scale: Float): Builder = apply { maxScale = scale }

        fun build(): ScaleTransformer = ScaleTransformer(minScale, maxScale)
    }
}
