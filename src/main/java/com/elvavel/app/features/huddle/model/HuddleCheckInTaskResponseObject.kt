/*
 * Mutable envelope pairing one TaskCheckInsItem with a Status, without Gson key annotations.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.common.Status

data class HuddleCheckInTaskResponseObject(
    var responseObject: TaskCheckInsItem? = null,
    var status: Status? = null
)
