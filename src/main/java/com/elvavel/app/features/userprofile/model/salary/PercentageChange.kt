/*
 * Holds a change type with its optional percentage, both read-only.
 */
package com.elvavel.app.features.userprofile.model.salary

data class PercentageChange(
    val changeType: String? = null,
    val changePercent: Double? = null
)
