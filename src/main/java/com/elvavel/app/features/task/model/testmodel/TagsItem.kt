/*
 * Describes one tag linked to a task; all fields default to null.
 */
package com.elvavel.app.features.task.model.testmodel

data class TagsItem(
	val customerId: Long? = null,
	val name: String? = null,
	val id: Long? = null,
	val type: String? = null
)
