/*
 * Pairs a timeline payload with a Status, and either may be null.
 */
package com.elvavel.app.features.timesheets.model

import com.elvavel.app.base.model.common.Status

data class TimeLineResponse(
    var responseObject: TimeLineResponseObject? = null,
    var status: Status? = null
)
