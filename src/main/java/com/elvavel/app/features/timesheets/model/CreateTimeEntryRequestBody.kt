/*
 * Groups check-ins, notes, the project as an object and as an id, and user and creation fields,
 * all nullable.
 */
package com.elvavel.app.features.timesheets.model

import java.util.ArrayList

data class CreateTimeEntryRequestBody(
    var checkInModel: ArrayList<CheckInModel>? = null,
    var notes: String? = null,
    var project: ProjectSearchResponseObject? = null,
    var projectId: Long? = null,
    var userId: Long? = null,
    var createdBy: Long? = null,
    var createdOn: String? = null
)
