/*
 * Pairs an optional word-cloud payload with a Status.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.common.Status

data class WordCloudResponse(
    val responseObject: WordCloudResponseObject? = null,
    val status: Status? = null
)
