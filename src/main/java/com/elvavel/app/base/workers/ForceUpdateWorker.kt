package com.elvavel.app.base.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvavel.app.AppController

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
            val forceUpdateResponse = AppController.getInstance().getRepository()
                .getForceUpdateInfo()
                .g()

            t.a.a.d("WORKER : ForceUpdateWorker " + forceUpdateResponse.a())

            val forceUpdateHandler = AppController.getInstance().getForceUpdateHandler()

            if (forceUpdateResponse.e()) {
                forceUpdateHandler.updateFromResponse(forceUpdateResponse.a()?.responseObject)
            } else {
                t.a.a.b("Force Update API result ${forceUpdateResponse.e()}")
            }

            // Runs whether or not the response branch was taken, so the prompt is decided by
            // whatever state the handler already holds.
            forceUpdateHandler.promptPlayStoreUpgrade()
        } catch (e: Exception) {
            t.a.a.c(e, "Exception in Force Update API")
        }

        return Result.success()
    }
}
