/*
 * Separates a user's own shifts from the team's, each tagged with an index.
 */
package com.elvavel.app.shift.type

enum class ShiftScope(private val position: Int) {
    MY_SHIFT(0),
    TEAM_SHIFT(1)
}
