/*
 * Pairs a single announcement item with a status; both default to null, so either may be missing.
 */
package com.elvavel.app.features.announcement.model.detail

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.announcement.model.list.AnnouncementContentListItem

data class AnnouncementDetailResponse(
    val responseObject: AnnouncementContentListItem? = null,
    val status: Status? = null
)
