/*
 * Three task timing groups: DUE, IN_PROGRESS and UPCOMING, with no attached data.
 */
package com.elvavel.app.huddle.types

enum class TaskTimeline {
    DUE,
    IN_PROGRESS,
    UPCOMING
}
