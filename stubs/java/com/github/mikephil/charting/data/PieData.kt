// A stand-in for MPAndroidChart's pie data classes (no registry serves the library), written from
// the app's callers: slices with values, colours and the style of their value labels.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class PieEntry(val value: Float, val label: String?)

class PieDataSet(val entries: List<PieEntry>, val label: String?) {
    private var space = 0f
    private var sliceColors: List<Int> = listOf(Color.GRAY)
    private var drawValues = true

    val sliceSpace: Float get() = space
    val isDrawValuesEnabled: Boolean get() = drawValues

    fun setSliceSpace(space: Float) {
        this.space = space
    }

    fun setColors(colors: List<Int>) {
        sliceColors = ArrayList(colors)
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun getColor(index: Int): Int = sliceColors[index % sliceColors.size]

    val yValueSum: Float get() = entries.fold(0f) { sum, e -> sum + e.value }
}

class PieData(dataSet: PieDataSet) {
    val dataSets: List<PieDataSet> = listOf(dataSet)
    private var formatter: ValueFormatter? = null
    private var textSize = 10f
    private var textColor = Color.BLACK

    val valueFormatter: ValueFormatter? get() = formatter
    /** The size in sp. */
    val valueTextSize: Float get() = textSize
    val valueTextColor: Int get() = textColor

    fun setValueFormatter(formatter: ValueFormatter) {
        this.formatter = formatter
    }

    fun setValueTextSize(size: Float) {
        textSize = size
    }

    fun setValueTextColor(color: Int) {
        textColor = color
    }
}
