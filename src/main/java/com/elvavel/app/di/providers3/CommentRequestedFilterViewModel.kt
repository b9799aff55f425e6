/*
 * Rewrites a comment-requested goal filter in place and hands the same object back, so any other
 * holder of that reference sees the new values.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.features.goal.model.CommentRequestedGoalFilterParam

class CommentRequestedFilterViewModel : ViewModel() {

    /**
     * Defaults for status, the four dates and the applied flag are read from param itself, so
     * omitted arguments keep their current values; status falls back to "REQUESTED" when neither
     * is given. The four user-list arguments default to null, so leaving them out clears them. A
     * null param turns every assignment into a no-op and returns null.
     */
    fun updateFilterParams(
        param: CommentRequestedGoalFilterParam?,
        status: String = param?.status ?: "REQUESTED",
        startDateStart: Long? = param?.startDateStart,
        startDateEnd: Long? = param?.startDateEnd,
        dueDateStart: Long? = param?.dueDateStart,
        dueDateEnd: Long? = param?.dueDateEnd,
        filterApplied: Boolean? = param?.isFilterApplied,
        commentRequestedBy: List<Long>? = null,
        selectedRequestedByUsersToDraw: List<AssigneesItem>? = null,
        assignedTo: List<Long>? = null,
        selectedassignedToUsersToDraw: List<AssigneesItem>? = null,
    ): CommentRequestedGoalFilterParam? {
        param?.isFilterApplied = filterApplied
        param?.status = status
        param?.startDateStart = startDateStart
        param?.startDateEnd = startDateEnd
        param?.dueDateStart = dueDateStart
        param?.dueDateEnd = dueDateEnd
        param?.commentRequestedBy = commentRequestedBy
        param?.selectedRequestedByUsersToDraw = selectedRequestedByUsersToDraw
        param?.assignedTo = assignedTo
        param?.selectedassignedToUsersToDraw = selectedassignedToUsersToDraw
        return param
    }
}
