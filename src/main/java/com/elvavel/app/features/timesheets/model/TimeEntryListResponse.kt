/*
 * Wraps a CommonContentModelList of TimeEntryListResponseObject items with a Status, and either
 * field may be null.
 */
package com.elvavel.app.features.timesheets.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class TimeEntryListResponse (
  var responseObject : CommonContentModelList<TimeEntryListResponseObject>?    = null,
  var status : Status?    = null
)
