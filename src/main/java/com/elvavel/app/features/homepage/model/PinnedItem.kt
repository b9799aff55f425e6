/*
 * Holds one pinned entity's id, type and details, all mutable and nullable.
 */
package com.elvavel.app.features.homepage.model

data class PinnedItem(
    var entityId: Long? = null,
    var entityType: String? = null,
    var entityDetails: EntityDetails? = null
)
