/*
 * Carries a non-null entity id and type plus whether it is pinned.
 */
package com.elvavel.app.features.homepage.model

data class PinnedItemNotificationModel(
    val entityId: Long,
    val entityType: String,
    val isPinned: Boolean
)
