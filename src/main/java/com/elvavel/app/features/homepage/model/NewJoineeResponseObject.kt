/*
 * Holds a nullable user count and a nullable list of UserDetails.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.user.UserDetails

data class NewJoineeResponseObject(
    val userCountInOrganization: Int? = null,
    val userList: List<UserDetails>? = null
)
