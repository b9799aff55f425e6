/*
 * Gson reads the emoji detail reply: "responseObject" fills emojiUserResponseObject next to
 * status, both nullable.
 */
package com.elvavel.app.features.recognize.model.EmojiDetailRecognize

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class EmojiUserResponse(

	@SerializedName("responseObject")
	val emojiUserResponseObject: EmojiUserResponseObject? = null,

	val status: Status? = null
)
