/*
 * Holds the same fields as CreateTimeEntryRequestBody minus the project object, with check-ins as
 * a List.
 */
package com.elvavel.app.features.timesheets.model

data class CreateTimeEntryResponseObject(
    var checkInModel: List<CheckInModel>? = null,
    var notes: String? = null,
    var projectId: Long? = null,
    var userId: Long? = null,
    var createdBy: Long? = null,
    var createdOn: String? = null,
)
