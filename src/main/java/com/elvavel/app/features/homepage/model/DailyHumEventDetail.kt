/*
 * Pairs a ResponseObject with a Status, both nullable and defaulting to null.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class DailyHumEventDetail(
    val responseObject: ResponseObject? = null,
    val status: Status? = null
)
