/*
 * Forwards exceptions to Crashlytics through AppDisplayHelper and plain messages straight to
 * FirebaseCrashlytics, skipping null inputs.
 */
package com.elvavel.app.logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

class CrashlyticsLogger : Logger {
    /**
     * Must be injected before logException runs, or lateinit access throws.
     */
    @Inject
    lateinit var mHelper: AppDisplayHelper
    fun logException(e: Throwable?, message: String?, vararg args: Any?) {
        e?.let {
            mHelper.logToCrashlytics(it)
        }
    }

    fun logMessage(message: String?, vararg args: Any?) {
        message?.let { FirebaseCrashlytics.getInstance().log(it) }
    }
}
