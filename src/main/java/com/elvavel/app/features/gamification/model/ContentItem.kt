/*
 * One user's id, picture, name, badge count and designation, all nullable and mutable.
 */
package com.elvavel.app.features.gamification.model

data class ContentItem(
    var userId: Long? = null,
    var profilePic: String? = null,
    var name: String? = null,
    var badgeCount: Int? = null,
    var userDesignation: String? = null
)
