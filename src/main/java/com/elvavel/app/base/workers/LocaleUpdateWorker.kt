package com.elvavel.app.base.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvavel.app.AppController
import dev.b3nedikt.restring.Restring
import timber.log.Timber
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
            Restring.stringRepository.strings.clear()

            val appController = AppController.getInstance()
            val currentLang = appController.mHelper.getLanguageTag()
            // Saved before the request, so the stored value names the locale this fetch was made
            // for even when the fetch fails.
            appController.preference.putString(
                "CURRENT_LOCALE",
                currentLang
            )

            val localeResponse = appController.repository
                .getLocale(
                    appController.mHelper.getLanguageTag()
                )
                .execute()

            Timber.d("WORKER : LocaleUpdateWorker " + localeResponse.body())
            if (localeResponse.isSuccessful) {
                // Only a non-null map is persisted; every other outcome passes an empty map for
                // the default locale and leaves the previously saved LOCALE_OBJECT as it was.
                val locale = localeResponse.body()?.displayKeyValueMap
                if (locale != null) {
                    appController
                        .preference
                        .putObject("LOCALE_OBJECT", locale)

                    Restring.putStrings(Locale.getDefault(), locale)
                } else {
                    Restring.putStrings(Locale.getDefault(), HashMap())
                }
            } else {
                Restring.putStrings(Locale.getDefault(), HashMap())
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in Force Update API")
        }

        return Result.success()
    }
}
