/*
 * Pairs a role name with its id, and either may be null.
 */
package com.elvavel.app.base.model.login.response

data class UserRolesItem(
    val roleName: String?=null,
    val id: Long?=null
)
