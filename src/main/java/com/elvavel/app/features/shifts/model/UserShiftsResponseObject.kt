/*
 * Holds hours worked and shift records; list entries themselves may also be null.
 */
package com.elvavel.app.features.shifts.model

data class UserShiftsResponseObject (
    var hoursWorked      : Double?                  = null,
    var userShiftRecords : List<UserShiftRecord?>? = null
)
