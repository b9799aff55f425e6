/*
 * A thread with its own Looper that delivers NotificationData to listeners registered on the app's
 * notification server under each moduleName. Messages posted to the companion handler carry the
 * data in obj. The companion handler is null until run has created it.
 */
package com.elvavel.app.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.elvavel.app.AppController
import com.elvavel.app.notification2.NotificationData
import timber.log.Timber

class NotificationThread : Thread() {

    override fun run() {
        Looper.prepare()

        Looper.myLooper()

        // Created after prepare, so the no-argument Handler binds to this thread's Looper.
        handler = NotificationHandler()

        // loop blocks until the Looper quits, and only then is the end logged.
        Looper.loop()
        Timber.d("End of run()")
    }

    inner class NotificationHandler : Handler() {

        fun dispatchNotification(moduleName: String, data: NotificationData) {
            val server = AppController.instance.getNotificationServerOrNull()
            val map = server?.listeners

            val list =
                if (server != null && map != null) map[moduleName]
                else null

            if (list != null && list.isNotEmpty())
                for (item in list)
                    // Entries whose get() returns null are skipped.
                    item.get()?.onNotificationReceived(data)
        }

        override fun handleMessage(msg: Message) {
            with(msg.obj as NotificationData) {
                dispatchNotification(moduleName, this)
            }
        }
    }

    companion object {
        var handler: NotificationHandler? = null
            private set
    }
}
