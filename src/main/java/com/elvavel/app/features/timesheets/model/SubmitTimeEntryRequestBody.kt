/*
 * Holds the start and end date strings for a time entry submission.
 */
package com.elvavel.app.features.timesheets.model

data class SubmitTimeEntryRequestBody (
  var startDate : String? = null,
  var endDate   : String? = null,
)
