/*
 * Groups nullable ids, Long time values, a comment count and nested TodayHumEventModel and
 * ReactionCountModel data; only commentApiInProgress is non-null, defaulting to false.
 */
package com.elvavel.app.features.homepage.model

data class TodaysHumModel(
    var id: Long? = null,
    var customerId: Long? = null,
    var userId: Long? = null,
    var eventDate: Long? = null,
    var event: String? = null,
    var year: Long? = null,
    var commentCount:Int?=null,
    var eventData: TodayHumEventModel? = null,
    var commentApiInProgress: Boolean = false,
    var cacheCommentText: String? = null,
    var createdOn: Long? =null,
    var reactionCountModel: ReactionCountModel? = null,

)
