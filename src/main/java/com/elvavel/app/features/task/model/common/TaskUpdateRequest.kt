/*
 * Holds one task update: a request code that must be passed but may be null, plus optional
 * content, dates, tags, attachments, assignees and huddle entries.
 */
package com.elvavel.app.features.task.model.common

import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.huddle.model.HuddleInfoModel

/**
 * A plain class, not a data class, so two instances compare by identity rather than by field
 * values.
 */
class TaskUpdateRequest(
        var requestCode: Int?,
        var content: String? = null,
        var updatedDueDateChanged: Long? = null,
        var listTags: List<TagResponseItem>? = null,
        var attachmentList: List<AttachmentsItem>? = null,
        var assigneeList: List<AssigneesItem>? = null,
        var updatedStartDateChanged: Long? = null,
        var updateHuddleName:List<HuddleInfoModel>? = null)
