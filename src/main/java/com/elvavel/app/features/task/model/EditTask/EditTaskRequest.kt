/*
 * Holds the fields of a task edit, each nullable and defaulting to null, so a caller can name only
 * the fields it sets. As a data class it gets equals, hashCode, copy and toString built from all
 * fourteen properties.
 */
package com.elvavel.app.features.task.model.EditTask

import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.createtask.request.AssigneesItemRequest

data class EditTaskRequest(
    val attachments: List<AttachmentsItem>? = null,
    val dueDate: Long? = null,
    val description: String? = null,
    val active: Boolean? = null,
    val assignees: List<AssigneesItemRequest>? = null,
    val title: String? = null,
    val createdOn: String? = null,
    val userDetails: UserDetails? = null,
    val commentCount: Int? = null,
    val tags: List<TagResponseItem>? = null,
    val createdBy: Long? = null,
    val customerId: Long? = null,
    val taskId: Long? = null,
    val status: Boolean? = null
)
