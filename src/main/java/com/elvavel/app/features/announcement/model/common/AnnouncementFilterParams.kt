/*
 * Holds the announcement list sort, by default announceOn in descending order.
 */
package com.elvavel.app.features.announcement.model.common

data class AnnouncementFilterParams(
    var sort: String?="announceOn,desc"

)
