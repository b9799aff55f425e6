/*
 * Five objective outcomes: ABSENT, OBJECTIVE_MET, BLOCKED, ON_TRACK and PENDING.
 */
package com.elvavel.app.huddle.types

enum class ObjectiveStatus {
    ABSENT,
    OBJECTIVE_MET,
    BLOCKED,
    ON_TRACK,
    PENDING
}
