/*
 * Builds a blink: alpha runs linearly from opaque to transparent in 500 ms, then one REVERSE
 * repeat fades it back, so a run lasts 1000 ms and ends opaque.
 */
package com.elvavel.app.base.ui

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

class AnimationFactory {

    companion object {
        fun createBlinkAnimation(): Animation {
            val anim = AlphaAnimation( 1f, 0f)
            anim.duration = 500
            anim.interpolator = LinearInterpolator()
            anim.repeatCount = 1
            anim.repeatMode = Animation.REVERSE

            return anim
        }
    }

}
