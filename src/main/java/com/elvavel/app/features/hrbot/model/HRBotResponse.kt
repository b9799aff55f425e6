/*
 * Pairs an optional bot payload with a Status, both defaulting to null.
 */
package com.elvavel.app.features.hrbot.model

import com.elvavel.app.base.model.common.Status

data class HRBotResponse(
    val responseObject: HRBotResponseObject? = null,
    val status: Status? = null
)
