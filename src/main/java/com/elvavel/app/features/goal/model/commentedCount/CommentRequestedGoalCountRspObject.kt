/*
 * Holds four mutable, nullable integer counts: closed, requested, commented and all.
 */
package com.elvavel.app.features.goal.model.commentedCount

data class CommentRequestedGoalCountRspObject(
    var closed: Int? = null,
    var requested: Int? = null,
    var commented: Int? = null,
    var all: Int? = null
)
