/*
 * Three nullable fields: a Long id, a name and an image string.
 */
package com.elvavel.app.features.gamification.model

data class UserBadgesAdapterModel(
    val id: Long? = null,
    val name: String? = null,
    val image: String? = null
)
