// A stand-in for MPAndroidChart's PieChart (no registry serves the library), written from the
// app's callers: a ring of coloured slices with the value of each slice and a text in the hole.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * The description and the legend are never drawn here, unlike in the library's chart.
     */
    val description = Description()
    val legend = Legend()
    /**
     * Until data is set, the data getter here gives an empty set, whereas the library's chart
     * gives null.
     */
    private var pieData: PieData? = null
    /** An empty data set until the first one is set. */
    var data: PieData
        get() = pieData ?: PieData(PieDataSet(emptyList(), null))
        set(value) {
            pieData = value
            invalidate()
        }
    var centerText: CharSequence? = null
    /** The radius of the hole, in percent of the chart's radius. */
    var holeRadius = 50f
    /**
     * Rotation and tap highlighting are only stored and no touch is handled, unlike in the
     * library's chart, which turns and highlights on touch.
     */
    var isRotationEnabled = true
    var isHighlightPerTapEnabled = true
    var isUsePercentValuesEnabled = false
        private set

    /**
     * Entry labels are never drawn here, whatever this flag holds, unlike in the library's chart.
     */
    private var drawEntryLabels = true
    private var drawHole = true
    private var holeColor = Color.WHITE
    private var centerTextSizePx = sp(12f)
    private var dragDecelerationFrictionCoef = 0.9f
    private var phaseY = 1f
    private var highlighted: Array<Any>? = null

    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()

    fun setUsePercentValues(enabled: Boolean) {
        isUsePercentValuesEnabled = enabled
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        drawEntryLabels = enabled
    }

    fun setDragDecelerationFrictionCoef(coef: Float) {
        dragDecelerationFrictionCoef = coef.coerceIn(0f, 0.999f)
    }

    /** The size in sp. */
    fun setCenterTextSize(size: Float) {
        centerTextSizePx = sp(size)
    }

    fun setDrawHoleEnabled(enabled: Boolean) {
        drawHole = enabled
    }

    fun setHoleColor(color: Int) {
        holeColor = color
    }

    /** Null clears every highlighted slice. */
    fun highlightValues(highs: Array<Any>?) {
        // The highlights are kept but never drawn, unlike in the library's chart.
        highlighted = highs
        invalidate()
    }

    /** Grows the slices from nothing to their full size over [durationMillis]. */
    fun animateY(durationMillis: Int, easing: Easing.EasingFunction) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener {
                phaseY = easing.getInterpolation(it.animatedFraction)
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data, nothing is drawn, whereas the library's chart draws its no-data text.
        val pieData = pieData ?: return
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = size / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)

        for (set in pieData.dataSets) {
            val total = set.yValueSum
            if (total <= 0f) continue
            var angle = 270f
            set.entries.forEachIndexed { index, entry ->
                val sweep = entry.value / total * 360f * phaseY
                if (sweep > 0f) {
                    slicePaint.color = set.getColor(index)
                    val gap = if (sweep > set.sliceSpace) set.sliceSpace / 2f else 0f
                    canvas.drawArc(oval, angle + gap, sweep - 2 * gap, true, slicePaint)
                    if (set.isDrawValuesEnabled) {
                        val shown = if (isUsePercentValuesEnabled) entry.value / total * 100f else entry.value
                        val text = pieData.valueFormatter?.getFormattedValue(shown) ?: shown.toString()
                        val mid = Math.toRadians((angle + sweep / 2f).toDouble())
                        val labelRadius = if (drawHole) radius * (1f + holeRadius / 100f) / 2f else radius * 0.6f
                        textPaint.color = pieData.valueTextColor
                        textPaint.textSize = sp(pieData.valueTextSize)
                        canvas.drawText(
                            text,
                            cx + (labelRadius * Math.cos(mid)).toFloat(),
                            cy + (labelRadius * Math.sin(mid)).toFloat() + textPaint.textSize / 3f,
                            textPaint
                        )
                    }
                }
                angle += sweep
            }
        }

        if (drawHole) {
            slicePaint.color = holeColor
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint)
        }
        centerText?.let { text ->
            textPaint.color = Color.BLACK
            textPaint.textSize = centerTextSizePx
            val lines = text.toString().split("\n")
            var y = cy - (lines.size - 1) * centerTextSizePx / 2f + centerTextSizePx / 3f
            for (line in lines) {
                canvas.drawText(line, cx, y, textPaint)
                y += centerTextSizePx
            }
        }
    }

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
