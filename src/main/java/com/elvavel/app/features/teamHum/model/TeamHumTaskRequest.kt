/*
 * Task request whose status filter defaults to "ALL"; other fields default to null.
 */
package com.elvavel.app.features.teamHum.model

data class TeamHumTaskRequest(
    val tagIds: List<Long>? = null,
    val taskStatusFilter: String? = "ALL",
    val title: String? = null,
    val userIds: List<Long>? = null
)
