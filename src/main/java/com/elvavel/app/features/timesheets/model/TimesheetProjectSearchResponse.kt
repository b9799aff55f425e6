/*
 * Wraps project search results in a CommonContentModelList alongside a Status, and both fields
 * default to null.
 */
package com.elvavel.app.features.timesheets.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class TimesheetProjectSearchResponse(
    var responseObject: CommonContentModelList<ProjectSearchResponseObject>? = null,
    var status: Status? = null
)
