/*
 * Holds a user's profile fields, each nullable and null when absent.
 */
package com.elvavel.app.features.userprofile.model.recognitionresponse

data class Recognizer(
    val name: String? = null,
    val timeZone: String? = null,
    val profileImg: String? = null,
    val locale: String? = null,
    val userId: Long? = null,
    val email: String? = null,
    val status: String? = null
)
