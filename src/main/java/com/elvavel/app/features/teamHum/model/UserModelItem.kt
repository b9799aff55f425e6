/*
 * Plain holder for a user's profile URL, name and id.
 */
package com.elvavel.app.features.teamHum.model

data class UserModelItem(
    val profileUrl: String? = null,
    val name: String? = null,
    val userId: Long? = null
)
