/*
 * Gson envelope: the user data arrives under "responseObject", next to a common Status.
 */
package com.elvavel.app.base.model.user

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class UserResponseObject(@SerializedName("responseObject")val userResponse: UserResponse? = null,
                              val status: Status? = null)
