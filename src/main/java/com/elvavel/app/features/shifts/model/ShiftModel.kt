/*
 * Pairs a user's info and shift records with an hours-worked value, all nullable.
 */
package com.elvavel.app.features.shifts.model

import java.util.ArrayList

data class ShiftModel(
    var hoursWorked: Double? = null,
    var userInfoModel: UserInfoModel? = null,
    var userShiftRecords: ArrayList<UserShiftRecord>? = null
)
