/*
 * Forms the payload nested inside TeamShiftResponse: a customer ID, a list of shift models, and
 * start and end dates stored as Long values.
 */
package com.elvavel.app.features.shifts.model

import com.elvavel.app.base.model.CommonContentModelList

data class TeamShiftResponseObject(
    var customerId: Long? = null,
    var endDate: Long? = null,
    var shiftReportModel: CommonContentModelList<ShiftModel>? = null,
    var startDate: Long? = null,
)
