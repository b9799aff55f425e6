/*
 * Pairs a nullable type string with a nullable count; both must be passed explicitly.
 */
package com.elvavel.app.features.homepage.model

data class UserTodoItem(
		val type: String?, val count: Long?
)
