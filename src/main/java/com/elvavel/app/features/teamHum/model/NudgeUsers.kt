/*
 * Holds a nullable id, name and image URL, each defaulting to null.
 */
package com.elvavel.app.features.teamHum.model

data class NudgeUsers(
    val id: Long? = null,
    val name: String? = null,
    val imageUrl: String? = null
)
