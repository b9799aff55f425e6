/*
 * Holds a nullable list of Long values together with a response status.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.common.Status

data class TaskDatesListResponseObject (
    var responseObject: List<Long>? = null,
    var status: Status? = null
)
