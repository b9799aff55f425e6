/*
 * Holds a nullable name, numeric id and image URL, each defaulting to null.
 */
package com.elvavel.app.features.survey.model.getlist

data class Creator(
	val name: String? = null,
	val id: Long? = null,
	val imageUrl: String? = null
)
