/*
 * Holds a creator's id, name and image URL, each nullable and null by default.
 */
package com.elvavel.app.features.teamHum.model

data class Creator(
    val id: Long? = null,
    val name: String? = null,
    val imageUrl: String? = null
)
