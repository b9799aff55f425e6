/*
 * Holds a percentage with total and value counts, each nullable, defaulting to null.
 */
package com.elvavel.app.features.huddle.model

data class Blocked(
    val percentage: Double? = null,
    val total: Long? = null,
    val value: Long? = null
)
