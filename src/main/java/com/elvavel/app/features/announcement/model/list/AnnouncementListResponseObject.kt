/*
 * Describes one page of announcements: the items in content, plus page index, size, element and
 * page counts, sort entries and first/last flags, all nullable and defaulting to null.
 */
package com.elvavel.app.features.announcement.model.list

import com.elvavel.app.base.model.SortItem

data class AnnouncementListResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: List<SortItem?>? = null,
    val content: List<AnnouncementContentListItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
