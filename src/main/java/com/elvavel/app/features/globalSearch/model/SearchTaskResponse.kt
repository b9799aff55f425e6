/*
 * Task search hit, built when docType is "TASK"; every field is nullable and only assignedTo has
 * no default.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchTaskResponse(
    override var docType: String? = null,
    override var name: String? = null,
    var id: Long? = null,
    var desc: String? = null,
    var createdBy: CommonUserIdObj? = null,
    var status: String? = null,
    var dueDate: Long? = null,
    var assessGoal: String? = null,
    var assignedTo: SearchAssignedToTaskResponse?,
) : SearchResponse()
