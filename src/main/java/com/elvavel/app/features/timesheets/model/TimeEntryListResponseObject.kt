/*
 * Holds one time entry's fields, each nullable and defaulting to null, so an entry can be built
 * with no arguments.
 */
package com.elvavel.app.features.timesheets.model

/**
 * Equality, hashCode and copy cover all thirteen constructor fields.
 */
data class TimeEntryListResponseObject(
    var billable: Boolean? = null,
    var checkinDate: String? = null,
    var createdBy: Long? = null,
    var createdOn: String? = null,
    var customerId: Long? = null,
    var duration: Long? = null,
    var id: Long? = null,
    var notes: String? = null,
    var projectId: Long? = null,
    var projectName: String? = null,
    var status: String? = null,
    var userId: Long? = null,
    var approvalNotes: String? = null
)
