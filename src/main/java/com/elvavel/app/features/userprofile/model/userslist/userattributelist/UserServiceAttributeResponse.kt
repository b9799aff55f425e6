package com.elvavel.app.features.userprofile.model.userslist.userattributelist

import com.elvavel.app.base.model.common.Status

/**
 * The user attributes of the customer (the people list's filter and sort columns).
 */
data class UserServiceAttributeResponse(
    val responseObject: ArrayList<UserAttributeResponseObjectItem>? = null,
    val status: Status? = null,
)
