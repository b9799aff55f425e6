/*
 * Notification data for a task: id, title and due date, all optional.
 */
package com.elvavel.app.notification.model

data class TaskNotificationModel(
    val taskId:Long?=null,
    val titleOfTask:String?=null,
    val dueDate:Long?=null
) {
}
