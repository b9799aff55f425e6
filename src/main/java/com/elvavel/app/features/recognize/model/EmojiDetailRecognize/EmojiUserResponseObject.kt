/*
 * Gson reads a page of users: "responseList" fills emojiUserList, and missing counts stay null.
 */
package com.elvavel.app.features.recognize.model.EmojiDetailRecognize

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.user.UserDetails

data class EmojiUserResponseObject(

	val totalNumber: Int? = null,

	@field:SerializedName("responseList")
	val emojiUserList: List<UserDetails>? = null,

	val numberOfResults: Int? = null
)
