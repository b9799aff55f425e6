/*
 * Holds counters, flags and Long timestamps, all defaulting to zero or false, as a plain mutable
 * data class with no behaviour of its own.
 */
package com.elvavel.app.features.feedback.model

data class FeedBackPrefModel(
    var appLaunchCount: Int = 0,
    var isFeedBackNo: Boolean = false,
    var isReviewSubmitted: Boolean = false,
    var reviewSubmittedTimestamp: Long = 0,
    var firstTimeInstallTimestamp: Long = 0,
    var sixMonthsFeedBackTimeStamp: Long = 0,
    var feedBackRemindLater: Boolean = false,
    var feedBackRemindLaterTimestamp: Long = 0,
    var isfeedBackSubmitted: Boolean = false,
    var workflowCompletedCount: Int = 0,
    var isFeedBackShown: Boolean = false
)
