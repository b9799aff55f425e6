/*
 * Links an optional unicode string with an optional numeric sentiment.
 */
package com.elvavel.app.features.huddle.model

data class SentimentReaction(
    val unicode: String?=null,
    val sentiment: Double?=null,
)
