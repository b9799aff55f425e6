/*
 * Pairs an optional key with a value used as its display text.
 */
package com.elvavel.app.features.attendance.model

data class TeamAttendanceState(
    val key: String? = null,
    val value: String? = null
) {
    /**
     * A null value yields the string "null".
     */
    override fun toString(): String = value.toString()

}
