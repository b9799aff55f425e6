/*
 * Holds the list of check-ins; the list itself may be null.
 */
package com.elvavel.app.features.timesheets.model

import java.util.ArrayList

data class CheckInAvailableHoursResponseObject(
    var checkInModelList: ArrayList<CheckInModel>? = null
)
