/*
 * Pairs an optional first assignee with an assignee count that callers must pass, though it may be
 * null.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchAssignedToTaskResponse(
    var firstAssignee: CommonUserIdObj? = null,
    var assignCount: Long?
) {
}
