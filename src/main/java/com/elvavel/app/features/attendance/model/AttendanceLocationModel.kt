/*
 * Holds a tracking flag with a latitude and longitude, all nullable.
 */
package com.elvavel.app.features.attendance.model

data class AttendanceLocationModel(
    val trackLocation: Boolean? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
)
