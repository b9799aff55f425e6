/*
 * Dialog modes, each keyed by the string stored in the fragment arguments.
 */
package com.elvavel.app.features.leave.view.fragment

enum class LeaveDaySelectionMode(val key: String) {
    EDIT("EDIT"),
    VIEW("VIEW")
}
