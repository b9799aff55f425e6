/*
 * Carries the task record sent back after creation, including its title, description, dates,
 * creator, customer, assignees, tags and attachments. Each property is nullable and defaults to
 * null, so readers must null-check every field.
 */
package com.elvavel.app.features.task.model.createtask.response

import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.task.model.common.AttachmentsItem

data class CreateTask(
    val attachments: List<AttachmentsItem>? = null,

    val createdBy: Long? = null,

    val dueDate: Long? = null,

    val customerId: Long? = null,

    val description: String? = null,

    val active: Boolean? = null,

    val assignees: List<AssigneesItem>? = null,

    val title: String? = null,

    val createdOn: Long? = null,

    val taskId: Long? = null,

    val status: Boolean? = null,

    val tags: List<TagResponseItem>? = null
)
