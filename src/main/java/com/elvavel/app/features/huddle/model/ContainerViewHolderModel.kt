/*
 * Mutable holder pairing a date and task status with task check-in items.
 */
package com.elvavel.app.features.huddle.model

data class ContainerViewHolderModel(
    var date: Long? = null,
    var taskCheckInItem: List<TaskCheckInsItem?>? = null,
    var taskStatus: String? = null
)
