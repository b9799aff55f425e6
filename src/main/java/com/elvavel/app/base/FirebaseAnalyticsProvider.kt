/*
 * Returns the FirebaseAnalytics instance exposed by the application singleton
 * AppController.instance.
 */
package com.elvavel.app.base

import com.google.firebase.analytics.FirebaseAnalytics
import com.elvavel.app.AppController

internal object FirebaseAnalyticsProvider {
    fun getFirebaseAnalytics(): FirebaseAnalytics {
        return AppController.instance.firebaseAnalytics
    }
}
