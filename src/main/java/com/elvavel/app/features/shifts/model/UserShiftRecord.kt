/*
 * Pairs a shift date, held as Long values, with its day config type and detail entries.
 */
package com.elvavel.app.features.shifts.model

data class UserShiftRecord(
    var dayConfigType: String? = null,
    var shiftDate: Long? = null,
    var shiftDateTime: Long? = null,
    var shiftDetailModel: ArrayList<ShiftDetailModel>? = null,
)
