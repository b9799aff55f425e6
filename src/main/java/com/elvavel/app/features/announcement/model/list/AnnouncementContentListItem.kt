/*
 * Holds one announcement, and every property has a default, so an instance can be created with no
 * arguments and filled in field by field or left partly null.
 */
package com.elvavel.app.features.announcement.model.list

import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.announcement.model.common.Attachments

/**
 * The var properties, such as reactions, ownReactions and commentApiInProgress, can be changed
 * after creation, and because data-class equals and hashCode include them, such a change also
 * changes how the item compares.
 */
data class AnnouncementContentListItem(
    val announcer: AssigneeResponseListItem? = null,
    val targetTeams: List<TeamResponseItem>? = null,
    var description: String? = null,
    val targetType: String? = null,
    val id: Long? = null,
    val announceOn: Long? = null,
    var reactions: HashMap<String?, Int?>? = null,
    var ownReactions: MutableList<String?>? = null,
    var title: String? = null,
    val status: String? = null,
    var isPinned: Boolean? = null,
    var attachments: Map<Long, Attachments?>? = null,
    var commentApiInProgress: Boolean = false,
    var cacheCommentText: String? = null,
    var commentCounts : Int? = null,
    var isCommentEnabled: Boolean? = null
)
