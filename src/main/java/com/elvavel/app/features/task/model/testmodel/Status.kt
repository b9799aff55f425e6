/*
 * Pairs a numeric code with a description; both are nullable and default to null.
 */
package com.elvavel.app.features.task.model.testmodel

data class Status(

	val code: Int? = null,
	val desc: String? = null
)
