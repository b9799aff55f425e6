/*
 * Pairs a nullable list of strings with a shared Status, both defaulting to null.
 */
package com.elvavel.app.features.userprofile.model.userslist

import com.elvavel.app.base.model.common.Status

data class UserStatusReponseObject(
    val responseObject: List<String>? = null,
    val status: Status? = null
)
