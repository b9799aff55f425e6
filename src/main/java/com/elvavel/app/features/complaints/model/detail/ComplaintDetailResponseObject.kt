/*
 * Holds one complaint's details. Every property is nullable and defaults to null, so an instance
 * can be built with no arguments or from partial data.
 */
package com.elvavel.app.features.complaints.model.detail

import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.complaints.model.Viewers
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * Counts, vote, tags, viewers and publishedState are var, so they can change in place; doing so
 * also changes equals and hashCode.
 */
data class ComplaintDetailResponseObject(
    val id: Long? = null,
    val title: String? = null,
    val isAnonymous: Boolean? = null,
    val status: String? = null,
    val description: String? = null,
    var publishedState: String? = null,
    val publishedOn: Long? = null,
    val createdOn: Long? = null,
    val myComplaint: Boolean? = null,
    var commentsCount: Long? = null,
    var upvotesCount: Long? = null,
    val attachmentsCount: Long? = null,
    val isViewer: Boolean? = null,
    val attachments: List<AttachmentsItem>? = null,
    var viewers: List<Viewers>? = null,
    var tags: List<TagResponseItem>? = null,
    val creator: Viewers? = null,
    var myVote: Boolean? = null
)
