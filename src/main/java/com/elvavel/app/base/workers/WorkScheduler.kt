package com.elvavel.app.base.workers

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.elvavel.app.AppController
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The work names are WorkManager's uniqueness keys; renaming one starts a second schedule
 * alongside the one still enqueued under the old name.
 */
object WorkScheduler {

    private const val forceUpdateWorkName = "FORCE_UPDATE_WORK"
    private const val localeUpdateWorkName = "LOCALE_UPDATE_WORK"

    /**
     * Title : Cancel all active worker threads
     */
    fun cancelAll() {
        Timber.d("WORKER : Cancelling all worker threads")
        WorkManager.getInstance(AppController.getInstance()).cancelAllWork()
    }

    /**
     * Title : Schedule background force update
     *         Schedule it to run only when internet is connected
     *         Set its schedule at 1 day of period
     *         Keep the existing work if it is already scheduled
     */
    fun schedulePeriodicForceUpdate() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val forceUpdateRequest = PeriodicWorkRequest.Builder(
            ForceUpdateWorker::class.java, 1, TimeUnit.DAYS
        ).setConstraints(constraints).build()

        // KEEP leaves an already enqueued request in place, so calling this on every start neither
        // resets the one-day period nor adds duplicates. Changes to the interval or constraints do
        // not reach devices where this work is already scheduled.
        WorkManager.getInstance(AppController.getInstance()).enqueueUniquePeriodicWork(
            forceUpdateWorkName,
            ExistingPeriodicWorkPolicy.KEEP,
            forceUpdateRequest
        )
    }

    /**
     * Title : Enqueue one time locale update work
     *         Enqueue only when network is connected
     */
    fun enqueueLocaleUpdateOnce(){
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Built without a unique name, unlike the periodic requests, so it is tracked separately
        // from the seven-day locale schedule.
        val request = OneTimeWorkRequest.Builder(LocaleUpdateWorker::class.java)
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(AppController.getInstance()).enqueue(request)
        Timber.d("WORKER : Enqueued one time locale update work ")
    }

    /**
     * Title : Schedule background locale update
     *         Schedule it to run only when internet is connected
     *         Set its schedule at 7 day of period
     *         Keep the existing work if it is already scheduled
     */
    fun schedulePeriodicLocaleUpdate() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Seven days, with the same KEEP rule as the force-update schedule.
        val localeUpdateRequest = PeriodicWorkRequest.Builder(
            LocaleUpdateWorker::class.java, 7, TimeUnit.DAYS
        ).setConstraints(constraints).build()

        WorkManager.getInstance(AppController.getInstance()).enqueueUniquePeriodicWork(
            localeUpdateWorkName,
            ExistingPeriodicWorkPolicy.KEEP,
            localeUpdateRequest
        )
        Timber.d("WORKER : Enqueued periodic locale update work ")
    }
}
