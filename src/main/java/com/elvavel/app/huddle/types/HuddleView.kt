/*
 * Enumerates four huddle view kinds: LIST, DASHBOARD, DETAIl and USER_PROFILE.
 */
package com.elvavel.app.huddle.types

enum class HuddleView {
    LIST,
    DASHBOARD,
    DETAIl,
    USER_PROFILE
}
