/*
 * A response together with its count and sentiment, all nullable.
 */
package com.elvavel.app.features.teamHum.model

data class Content(
    val count: Int? = null,
    val response: String? = null,
    val sentiment: Double? = null
)
