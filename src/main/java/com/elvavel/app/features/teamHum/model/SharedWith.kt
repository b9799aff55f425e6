/*
 * Pairs shared ids with Creator entries and a type; each field may be null.
 */
package com.elvavel.app.features.teamHum.model

data class SharedWith(
    val sharedIds: List<Long>? = null,
    val sharedList: List<Creator>? = null,
    val type: String? = null
)
