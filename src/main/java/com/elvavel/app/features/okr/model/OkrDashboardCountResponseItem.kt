/*
 * Holds nullable dashboard counts of due, followed, overdue and owned objectives, owned key
 * results, and feedback.
 */
package com.elvavel.app.features.okr.model

data class OkrDashboardCountResponseItem(
    var dueObjectiveCount: Long? = null,
    var followedObjectiveCount: Long? = null,
    var overdueObjectiveCount: Long? = null,
    var ownedKeyResultCount: Long? = null,
    var ownedObjectiveCount: Long? = null,
    var feedbackCount: Long? = null
)
