/*
 * Optional progress figures for an objective, each field null unless supplied.
 */
package com.elvavel.app.features.huddle.model

data class ObjectiveMet(
    val percentage: Double? = null,
    val total: Long? = null,
    val value: Long? = null,
)
