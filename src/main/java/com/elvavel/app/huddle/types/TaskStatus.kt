/*
 * Task progress states; HuddleRepository.updateTaskStatus sends one to the check-in status call.
 */
package com.elvavel.app.huddle.types

enum class TaskStatus {
    ON_TRACK,
    COMPLETED,
    BLOCKED
}
