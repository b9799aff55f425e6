/*
 * Pairs two optional Completion values, completion and value, both defaulting to null.
 */
package com.elvavel.app.features.huddle.model

data class Sentiment(
    val completion: Completion? = null,
    val value: Completion? = null
)
