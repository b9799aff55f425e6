/*
 * Same shape as Blocked: optional percentage, total and value, all defaulting to null.
 */
package com.elvavel.app.features.huddle.model

data class CheckIn(
    val percentage: Double? = null,
    val total: Long? = null,
    val value: Long? = null
)
