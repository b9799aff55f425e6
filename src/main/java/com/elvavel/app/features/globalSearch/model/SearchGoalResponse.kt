/*
 * Holds one goal result from global search, with the shared docType and name plus goal fields such
 * as status and due date.
 */
package com.elvavel.app.features.globalSearch.model

/**
 * assignedTo has no default value, so every caller must pass it, even as null.
 */
data class SearchGoalResponse(
        override var docType: String? = null,
        override var name: String? = null,
        var id: Long? = null,
        var createdBy: CommonUserIdObj? = null,
        var status: String? = null,
        var dueDate: Long? = null,
        var assessGoal: String? = null,
        var assignedTo: CommonUserIdObj?
) : SearchResponse()
