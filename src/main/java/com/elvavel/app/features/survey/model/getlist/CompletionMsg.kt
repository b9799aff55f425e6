/*
 * Groups an optional image URL, custom flag and text, each defaulting to null.
 */
package com.elvavel.app.features.survey.model.getlist

data class CompletionMsg(
	val imageUrl: String? = null,
	val isCustom: Boolean? = null,
	val text: String? = null
)
