/*
 * Wraps the ideas payload together with a status; either may be null.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

data class IdeationResponse(
    val responseObject: IdeateResponseObject? = null,
    val status: Status? = null
)
