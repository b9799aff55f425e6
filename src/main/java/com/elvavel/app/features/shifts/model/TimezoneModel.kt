/*
 * Describes a timezone by its ID, name and offset, keeping the offset as text rather than a
 * number.
 */
package com.elvavel.app.features.shifts.model

data class TimezoneModel(
    var id: Long? = null,
    var timezoneId: String? = null,
    var timezoneName: String? = null,
    var timezoneOffset: String? = null,
)
