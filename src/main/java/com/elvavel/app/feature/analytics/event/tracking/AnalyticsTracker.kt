package com.elvavel.app.feature.analytics.event.tracking

import android.content.Context
import com.elvavel.app.AppController

/**
 * Sends product events (such as "Create Challenge") to the app's analytics.
 */
object AnalyticsTracker {

    /** Forgets the user the earlier events were tied to. */
    fun reset() {
        AppController.instance.firebaseAnalytics.setUserId(null)
    }

    /** Logs one event; its name becomes an analytics event name ("Create Challenge" -> "Create_Challenge"). */
    fun logEvent(context: Context, eventName: String) {
        AppController.instance.firebaseAnalytics.logEvent(eventName.trim().replace(' ', '_'), null)
    }
}
