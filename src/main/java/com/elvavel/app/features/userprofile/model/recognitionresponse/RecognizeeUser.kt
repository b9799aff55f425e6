/*
 * Holds the recognized user's name, email, time zone, locale, image and status strings plus a Long
 * userId, all nullable.
 */
package com.elvavel.app.features.userprofile.model.recognitionresponse

data class RecognizeeUser(

	val name: String? = null,

	val timeZone: String? = null,

	val profileImg: String? = null,

	val locale: String? = null,

	val userId: Long? = null,

	val email: String? = null,

	val status: String? = null
)
