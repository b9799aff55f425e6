/*
 * Word-cloud payload: content list, total response count and cycleStartOn.
 */
package com.elvavel.app.features.teamHum.model

data class WordCloudResponseObject(
    val content: List<Content>? = null,
    val totalResponseCount: Long? = null,
    val cycleStartOn: Long? = null
)
