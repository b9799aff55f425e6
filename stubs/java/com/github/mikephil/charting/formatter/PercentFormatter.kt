// A stand-in for MPAndroidChart's value formatters (no registry serves the library), written from
// the app's callers: a slice label as a whole percent.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.PieChart
import java.text.DecimalFormat

abstract class ValueFormatter {
    abstract fun getFormattedValue(value: Float): String
}

class PercentFormatter(private val chart: PieChart? = null) : ValueFormatter() {
    private val format = DecimalFormat("###,###,##0")

    /** With percent values on, the value is already a share of 100. */
    override fun getFormattedValue(value: Float): String =
        format.format(value) + if (chart == null || chart.isUsePercentValuesEnabled) " %" else ""
}
