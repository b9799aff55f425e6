/*
 * Holds one page of user timeline models with page flags and counts, each a mutable var defaulting
 * to null.
 */
package com.elvavel.app.features.leave.model

data class LeaveUserModelPaginated(
    var content: List<LeaveTimelineUserModel>?=null,
    var last: Boolean? = null,
    var totalElements: Long? = null,
    var totalPages: Long? = null,
    var first: Boolean? = null,
    var numberOfElements: Long? = null,
    var size: Int? = null,
    var number: Long? = null
)
