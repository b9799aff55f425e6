/*
 * Holds three nullable integer counts; any count left unset stays null.
 */
package com.elvavel.app.features.ideate.idea.model.count

data class IdeaHomeCountRO(
	val myIdeas: Int? = null,
	val draft: Int? = null,
	val openIdeas: Int? = null
)
