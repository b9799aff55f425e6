/*
 * Four nullable string fields, each defaulting to null, compared by value.
 */
package com.elvavel.app.features.teamHum.model

data class NudgesResponseItem(
    val data: String? = null,
    val webUrl: String? = null,
    val nudgeType: String? = null,
    val key: String? = null
)
