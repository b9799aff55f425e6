/*
 * Holds one complaint as the create call returns it: its text, flags, counts and timestamp, plus
 * lists of attachments, viewers and tags.
 */
package com.elvavel.app.features.complaints.model.createComplain.response

import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.complaints.model.Viewers
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * Every property is nullable and defaults to null, so callers must null-check each value, the
 * lists included, before using it.
 */
data class ComplaintCreate(
    val id: Long? = null,
    val title: String? = null,
    val description: String? = null,
    val isAnonymous: Boolean? = null,
    val status: String? = null,
    val publishedState: String? = null,
    val createdOn: Long? = null,
    val myComplaint: Boolean? = null,
    val upvotesCount: Long? = null,
    val attachmentsCount: Long? = null,
    val isViewer: Boolean? = null,
    val attachments: List<AttachmentsItem>? = null,
    val viewers: List<Viewers>? = null,
    val tags: List<TagResponseItem>? = null

)
