package com.elvavel.app.utils

/**
 * The kinds of item a user can pin to the home page; value is the entityType string the pinned
 * item API uses.
 */
enum class EntityType(val value: String) {
    ANNOUNCEMENT("ANNOUNCEMENT"),
    IDEA("IDEA"),
    CHALLENGE("CHALLENGE")
}
