package com.elvavel.app.base.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvavel.app.AppController
import j.a.a.e_2
import j.a.a.g_2
import java.util.HashMap
import java.util.Locale

/**
 * Title : Worker to get locale information
 *
 * @param appContext : application context
 * @param workerParams : worker parameters
 */
class LocaleUpdateWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    /**
     * Title : Overridden function of Worker class
     *         Perform tasks in the background thread
     *         Fetch the locale info from API and store in preference
     *         for future use
     * @return : always Result.success()
     */
    override fun doWork(): Result {
        // Any exception ends the run with success, so no retry is made; a failure after the first
        // step leaves the cleared entries unreplaced until a later run.
        try {
            //Clear the existing entries
            g_2.a(e_2.d()).c().clear()

            val appController = AppController.getInstance()
            val currentLang = appController.getHelper().getCurrentLocale()
            // Saved before the request, so the stored value names the locale this fetch was made
            // for even when the fetch fails.
            appController.getPreference().saveString(
                "CURRENT_LOCALE",
                currentLang
            )

            val localeResponse = appController.getRepository()
                .getLocaleData(
                    appController.getHelper().getCurrentLocale()
                )
                .g()

            t.a.a.d("WORKER : LocaleUpdateWorker " + localeResponse.a())
            if (localeResponse.e()) {
                // Only a non-null map is persisted; every other outcome passes an empty map for
                // the default locale and leaves the previously saved LOCALE_OBJECT as it was.
                val locale = localeResponse.a()?.displayKeyValueMap
                if (locale != null) {
                    appController
                        .getPreference()
                        .saveObject("LOCALE_OBJECT", locale)

                    e_2.f(Locale.getDefault(), locale)
                } else {
                    e_2.f(Locale.getDefault(), HashMap())
                }
            } else {
                e_2.f(Locale.getDefault(), HashMap())
            }
        } catch (e: Exception) {
            t.a.a.c(e, "Exception in Force Update API")
        }

        return Result.success()
    }
}
