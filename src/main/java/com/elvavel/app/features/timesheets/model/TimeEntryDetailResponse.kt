/*
 * Wraps a single TimeEntryListResponseObject with a Status, and both fields default to null.
 */
package com.elvavel.app.features.timesheets.model

import com.elvavel.app.base.model.common.Status

data class TimeEntryDetailResponse (
  var responseObject : TimeEntryListResponseObject?    = null,
  var status : Status?    = null
)
