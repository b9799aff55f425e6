/*
 * Holds one shift's details in mutable, nullable fields that all default to null, so an instance
 * can be created empty and filled in field by field later.
 */
package com.elvavel.app.features.shifts.model

data class ShiftDetailModel(
    var code: String? = null,
    var copiedFromShiftId: Long? = null,
    var customerId: Long? = null,
    var description: String? = null,
    var endTime: String? = null,
    var id: Long? = null,
    var isDisabled: Boolean? = null,
    var name: String? = null,
    var paletteColor: String? = null,
    var shiftHours: Double? = null,
    var startTime: String? = null,
    var timezoneModel: TimezoneModel? = null,
    var dayConfigType: String? = null
)
