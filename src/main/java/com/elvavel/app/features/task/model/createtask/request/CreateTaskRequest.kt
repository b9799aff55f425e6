/*
 * Body for creating a task: every field is a nullable var defaulting to null, and each list may
 * also hold null elements.
 */
package com.elvavel.app.features.task.model.createtask.request

import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.features.task.model.common.AttachmentsItem

data class CreateTaskRequest(
        var attachments: List<AttachmentsItem?>? = null,
        var dueDate: Long? = null,
        var startDate: Long? = null,
        var active: Boolean? = null,
        var assignees: List<AssigneesItemRequest?>? = null,
        var description: String? = null,
        var parentEntityId: Long? = null,
        var parentEntityType: String? = null,
        var title: String? = null,
        var status: Boolean? = null,
        var tags: List<TagResponseItem?>? = null,
        var taskCheckInType: String? = null,
        var task_for_self: Boolean?=null,
        var huddleInfoModels: List<HuddleInfoModel?>? = null)
