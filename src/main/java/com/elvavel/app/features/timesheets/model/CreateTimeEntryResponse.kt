/*
 * Pairs a time entry payload with its Status; both may be null.
 */
package com.elvavel.app.features.timesheets.model

import com.elvavel.app.base.model.common.Status

data class CreateTimeEntryResponse(
    var responseObject: CreateTimeEntryResponseObject? = null,
    var status: Status? = null
)
