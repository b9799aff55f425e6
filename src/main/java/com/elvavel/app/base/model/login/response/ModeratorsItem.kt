/*
 * Holds one moderator entry. Every property is nullable with a null default, so an empty instance
 * is valid.
 */
package com.elvavel.app.base.model.login.response

data class ModeratorsItem(
    val name: String? = null,
    val timeZone: String? = null,
    val id: Long? = null,
    val locale: String? = null,
    val profileImg: String? = null,
    val userId: Long? = null,
    val email: String? = null,
    val status: String? = null
)
