/*
 * Holds a salary summary in which every field is nullable and defaults to null, so any missing
 * value stays null.
 */
package com.elvavel.app.features.userprofile.model.salary

data class SalaryInfoResponseObject(

    val hasEditAccess: Boolean? = null,
    val total: Fixed? = null,
    val percentageChange: PercentageChange? = null,
    val variable: Fixed? = null,
    val fixed: Fixed? = null,
    val lastRevisionOn: Long? = null,
    val timeSinceLastRevision: Int? = null,
    val benchmarkPercentile: Double? = null

)
