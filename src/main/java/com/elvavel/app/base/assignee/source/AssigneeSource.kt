/*
 * Lists the origins that decide which repository an assignee search uses.
 */
package com.elvavel.app.base.assignee.source

enum class AssigneeSource {
    ONBOARDING,
    GOALS,
    NUDGE_IDEA,
    NUDGE_RECOGNITION,
    TEAMS,
    TASK_FILTER
}
