/*
 * Response shape: a Status plus a nullable list of Long values.
 */
package com.elvavel.app.features.timesheets.model

import com.elvavel.app.base.model.common.Status

import java.util.ArrayList

data class SubmitTimeEntryResponse (
  var responseObject : ArrayList<Long>? = null,
  var status : Status?    = null
)
