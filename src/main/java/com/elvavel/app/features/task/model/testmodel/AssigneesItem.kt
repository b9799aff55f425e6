/*
 * Holds one task assignee; each field is nullable and defaults to null.
 */
package com.elvavel.app.features.task.model.testmodel

data class AssigneesItem(
	val customerId: Long? = null,
	val id: Long? = null,
	val userId: Long? = null,
	val userDetails: UserDetails? = null,
	val order: Int? = null
)
