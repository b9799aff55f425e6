/*
 * One assignee in a create-task request: a user id and its order.
 */
package com.elvavel.app.features.task.model.createtask.request

data class AssigneesItemRequest(
        val userId: Long? = null,
        val order: Int? = null)
