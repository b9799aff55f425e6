/*
 * Pairs an optional list of NudgesResponseItem entries with an optional Status.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

data class NudgesResponse(
    val responseObject: List<NudgesResponseItem>? = null,
    val status: Status? = null
)
