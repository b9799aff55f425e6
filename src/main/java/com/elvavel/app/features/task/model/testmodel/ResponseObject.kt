/*
 * Holds a task's detail fields; every property is nullable with a null default, so any field that
 * is never supplied stays null.
 */
package com.elvavel.app.features.task.model.testmodel

import com.elvavel.app.features.task.model.TaskResponse.AnchorDetails

/**
 * The assignees and tags lists may themselves contain null entries.
 */
data class ResponseObject(
	val dueDate: Long? = null,
	val anchorDetails: AnchorDetails? = null,
	val active: Boolean? = null,
	val assignees: List<AssigneesItem?>? = null,
	val parentEntityType: String? = null,
	val parentEntityId: Long? = null,
	val title: String? = null,
	val createdOn: Long? = null,
	val userDetails: UserDetails? = null,
	val commentCount: Int? = null,
	val tags: List<TagsItem?>? = null,
	val createdBy: Int? = null,
	val customerId: Long? = null,
	val id: Long? = null,
	val status: Boolean? = null
)
