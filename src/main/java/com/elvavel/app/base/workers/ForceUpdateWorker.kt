package com.elvavel.app.base.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvavel.app.AppController
import timber.log.Timber

/**
 * Title : Worker to get Force update information
 *
 * @param appContext : application context
 * @param workerParams : worker parameters
 */
class ForceUpdateWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    /**
     * Title : Overridden function of Worker class
     *         Perform tasks in the background thread
     *         Fetch the force update info from API and hand it to the force update handler
     * @return : always Result.success()
     */
    override fun doWork(): Result {
        // Every exception is caught and logged, so this worker always returns success and
        // WorkManager does not retry a failed fetch; the next attempt is the next periodic run.
        try {
            val forceUpdateResponse = AppController.getInstance().repository
                .getForceUpdate()
                .execute()

            Timber.d("WORKER : ForceUpdateWorker " + forceUpdateResponse.body())

            val forceUpdateHandler = AppController.getInstance().mForceUpdateHandler

            if (forceUpdateResponse.isSuccessful) {
                forceUpdateHandler.updateFromResponse(forceUpdateResponse.body()?.responseObject)
            } else {
                Timber.e("Force Update API result ${forceUpdateResponse.isSuccessful}")
            }

            // Runs whether or not the response branch was taken, so the prompt is decided by
            // whatever state the handler already holds.
            forceUpdateHandler.promptPlayStoreUpgrade()
        } catch (e: Exception) {
            Timber.e(e, "Exception in Force Update API")
        }

        return Result.success()
    }
}
