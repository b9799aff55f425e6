/*
 * Holds four optional dates as Long values and one optional Boolean flag, all defaulting to null.
 */
package com.elvavel.app.features.huddle.model

data class CheckInDateResponse(
    val previousDate: Long? = null,
    val checkInDate: Long? = null,
    val futureDate: Long? = null,
    val givenDate: Long? = null,
    val isDifferentFromGivenDate: Boolean? = null
)
