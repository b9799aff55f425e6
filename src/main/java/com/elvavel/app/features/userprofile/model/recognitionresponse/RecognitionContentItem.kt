/*
 * Describes one recognition entry, tying a RecognizeeUser, a Recognizer and Reactions to its
 * message, category and creation value.
 */
package com.elvavel.app.features.userprofile.model.recognitionresponse

/**
 * Every property defaults to null, so a partly filled entry can still be built and each field
 * needs a null check.
 */
data class RecognitionContentItem(

	val recognitionType: String? = null,

	val customerId: Int? = null,

	val recognizeeUser: RecognizeeUser? = null,

	val id: Long? = null,

	val recognizer: Recognizer? = null,

	val message: String? = null,

	val category: String? = null,

	val createdOn: Long? = null,

	val reactions: Reactions? = null,

	val categoryImageUrl: String? = null
)
