/*
 * Holds per-category task counts as mutable, nullable Ints, so an absent count stays null.
 */
package com.elvavel.app.features.task.model.taskcount

data class TaskCountRO(
    var all: Int? = null,
    var assignedToMePending: Int? = null,
    var createdByMePending: Int? = null,
    var myArchivedTask: Int? = null,
    var myCompletedTask: Int? = null
)
