package com.elvavel.app.features.analytics.segment

import android.content.Context
import com.elvavel.app.AppController

/**
 * Sends product events (such as "Post Announcement") to the app's analytics, under the signed-in
 * user set by identify().
 */
object SegmentLoggerHelper {

    /** Ties the events that follow to the signed-in user. */
    fun identify() {
        val userId = AppController.instance.preference.getLong("userId")
        AppController.instance.firebaseAnalytics.setUserId(userId.toString())
    }

    /** Logs one event; its name becomes an analytics event name ("Post Announcement" -> "Post_Announcement"). */
    fun trackEvent(context: Context, eventName: String) {
        AppController.instance.firebaseAnalytics.logEvent(eventName.trim().replace(' ', '_'), null)
    }
}
