package com.elvavel.app.features.analytics.tracker

import javax.inject.Inject

/**
 * Injected into every screen by BaseActivity. No screen of the app asks it anything yet; the
 * events go to Firebase through BaseActivity.logEvent and logEventWithExtras.
 */
class AnalyticsTracker @Inject constructor()
