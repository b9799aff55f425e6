/*
 * Parses the login reply: the payload sits under the JSON key content, alongside status, error
 * text, error description and a numeric code.
 */
package com.elvavel.app.base.model.login.response

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class LoginResponse(
    @SerializedName("content")
    val loginResponseObject: LoginResponseObject? = null,
    val status: Status? = null,
    val error: String? = null,
    val error_description: String? = null,
    val code : Int ?= null
)
