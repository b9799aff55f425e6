/*
 * Pairs an optional page of announcements with an optional status, both defaulting to null.
 */
package com.elvavel.app.features.announcement.model.list

import com.elvavel.app.base.model.common.Status

data class AnnouncementListResponse(
    val responseObject: AnnouncementListResponseObject? = null,
    val status: Status? = null
)
