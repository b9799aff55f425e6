/*
 * Draws an endlessly spinning arc whose length grows and shrinks, as an indeterminate progress
 * indicator. Two infinite animators run together: one turns the whole arc through 360 degrees
 * every 2000 ms, and the other moves a sweep value that alternately lengthens and shortens the arc
 * every 700 ms. Their listeners only store values, and draw combines rotation, startAngle,
 * sweepAngle and the reverse flag into one drawArc call. Redraws come from the sweep listener
 * invalidating the host view, so that view is expected to draw this drawable; start and stop are
 * guarded by the running flag.
 */
package com.elvavel.app.base.progress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

/**
 * [Drawable] which shows an indeterminate circular progress.
 */
internal class CircularProgressDrawable(
    private val view: View,
    private val strokeWidth: Float,
    color: Int
) : Drawable(), Animatable {
    private val paint: Paint = Paint()
    private val arcBounds = RectF()
    private var running = false
    private lateinit var animatorSet: AnimatorSet
    private lateinit var rotationAnimator: ValueAnimator
    private lateinit var sweepAnimator: ValueAnimator
    private var rotation = 0f
    private var sweepAngle = 0f
    private var startAngle = 0f
    private var reverse = false
    /**
     * When false, sweep updates stop invalidating the view until the next sweep has restarted near
     * zero.
     */
    private var needsInvalidate = false


    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
        // This must run before start is called, since the animator fields are lateinit.
        setupAnimators()
        needsInvalidate = true
        animatorSet = AnimatorSet()
    }


    private fun setupAnimators() {
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f)
        rotationAnimator.interpolator = LINEAR_INTERPOLATOR
        rotationAnimator.duration = ROTATION_DURATION.toLong()
        rotationAnimator.repeatCount = ValueAnimator.INFINITE

        rotationAnimator.addUpdateListener { animation -> rotation = animation.animatedValue as Float }

        // With a 50 degree gap the sweep runs from 0 to 260, so the drawn arc spans between 50 and
        // 310 degrees.
        sweepAnimator = ValueAnimator.ofFloat(0f, 360f - 2 * SWEEP_GAP)
        sweepAnimator.interpolator = ACCELERATE_DECELERATE_INTERPOLATOR
        sweepAnimator.duration = SWEEP_DURATION.toLong()
        sweepAnimator.repeatCount = ValueAnimator.INFINITE

        sweepAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                toggleDirection()
                // Pauses redraws across the repeat boundary; the update listener turns them back
                // on.
                needsInvalidate = false
            }
        })
        sweepAnimator.addUpdateListener { animation ->
            sweepAngle = animation.animatedValue as Float
            // Invalidation resumes once the new sweep starts near zero.
            if (sweepAngle < 5) {
                needsInvalidate = true
            }
            if (needsInvalidate) {
                view.invalidate()
            }
        }

    }


    private fun toggleDirection() {
        reverse = !reverse
        if (reverse) {
            // Shifting by twice the gap keeps the arc continuous. The forward phase ends with its
            // start at rotation minus startAngle plus 260. After 100 is added to startAngle, the
            // reverse phase begins at rotation minus startAngle minus 100, which is the same angle
            // modulo 360.
            startAngle = (startAngle + 2 * SWEEP_GAP) % 360
        }
    }

    override fun draw(canvas: Canvas) {
        var currentStartAngle = rotation - startAngle
        var currentSweepAngle = sweepAngle
        // In the forward phase the tail advances and the arc shrinks from 310 to 50 degrees; in
        // the reverse phase the head advances and the arc grows from 50 to 310.
        if (!reverse) {
            currentStartAngle += currentSweepAngle
            currentSweepAngle = 360f - currentSweepAngle - SWEEP_GAP
        } else {
            currentSweepAngle += SWEEP_GAP
        }
        canvas.drawArc(arcBounds, currentStartAngle, currentSweepAngle, false, paint)
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Adjust the bounds so that stroke is centered on the bounds given to us.
        arcBounds.left = bounds.left + strokeWidth / 2f + 0.5f
        arcBounds.right = bounds.right - strokeWidth / 2f - 0.5f
        arcBounds.top = bounds.top + strokeWidth / 2f + 0.5f
        arcBounds.bottom = bounds.bottom - strokeWidth / 2f - 0.5f
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }



    override fun getOpacity(): Int {
        // Reported as translucent because the antialiased stroke covers only part of the bounds.
        return PixelFormat.TRANSLUCENT
    }

    override fun start() {
        if (isRunning) {
            return
        }
        running = true
        // Both animators run in parallel with different durations, so the rotation and sweep
        // phases drift relative to each other.
        animatorSet.playTogether(rotationAnimator, sweepAnimator)
        animatorSet.start()
    }

    override fun stop() {
        if (!isRunning) {
            return
        }
        running = false
        // Cancelling leaves rotation and sweepAngle at their last values, with reverse and
        // startAngle unchanged.
        animatorSet.cancel()
    }


    companion object {
        private val LINEAR_INTERPOLATOR = LinearInterpolator()
        private val ACCELERATE_DECELERATE_INTERPOLATOR = AccelerateDecelerateInterpolator()
        private const val ROTATION_DURATION = 2000
        private const val SWEEP_DURATION = 700
        // The length of the gap between the visible circular arc's end points.
        private const val SWEEP_GAP = 50f

    }

}
