/*
 * Describes one complaint in a list, with its author, assignees, state and counters, every field
 * defaulting to null.
 */
package com.elvavel.app.features.complaints.model.complaintListResponse

import com.elvavel.app.base.model.common.UserWithId

/**
 * Only upvoted, upvoteCount, commentCount and assignedToList are var, so those can be changed on
 * an existing instance while the rest stay fixed.
 */
data class ComplaintItem(
    val canManage: Boolean? = null,
    val isAnonymous: Boolean? = null,
    val publishedState: String? = null,
    val createdBy: CreatedBy? = null,
    var upvoted: Boolean? = null,
    var assignedToList: List<UserWithId>? = null,
    val myComplaint: Boolean? = null,
    val id: Long? = null,
    val title: String? = null,
    val createdOn: Long? = null,
    var upvoteCount: Long? = null,
    var commentCount: Int? = null,
    val status: String? = null
)
