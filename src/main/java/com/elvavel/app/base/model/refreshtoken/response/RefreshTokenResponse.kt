/*
 * Holds a token refresh reply; SerializedName binds snake_case JSON keys to these camelCase
 * fields.
 */
package com.elvavel.app.base.model.refreshtoken.response

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(

	@SerializedName("access_token")
	val accessToken: String? = null,

	@SerializedName("expires_in")
	val expiresIn: Long? = null
)
