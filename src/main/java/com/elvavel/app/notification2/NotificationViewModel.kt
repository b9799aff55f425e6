/*
 * Base for ViewModels that receive notifications for their moduleNames. mGlobalNotificationServer
 * must be set before registerForNotifications and before onCleared, which unregisters. Add, delete
 * and refresh actions only raise isRefreshRequired. Other actions store the value under its id in
 * dataById.
 */
package com.elvavel.app.notification2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap

abstract class NotificationViewModel : ViewModel() {

    lateinit var mGlobalNotificationServer: NotificationServer

    val dataById = ConcurrentHashMap<Long, Any>()

    val dataChangedLiveData = MutableLiveData<Boolean>()

    val flags = NotificationFlags()

    abstract val moduleNames: List<String>

    fun registerForNotifications() {
        mGlobalNotificationServer.registerViewModel(moduleNames, this)
    }

    override fun onCleared() {
        mGlobalNotificationServer.unregisterViewModel(moduleNames, this)
    }

    fun onNotificationReceived(data: NotificationData) {
        when (data.actionType) {
            "GLOBAL_NOTIFICATION_ADD",
            "GLOBAL_NOTIFICATION_DELETE",
            "GLOBAL_NOTIFICATION_REFRESH" -> {
                this.flags.isRefreshRequired = true
            }
            else -> {
                // A null id or null value stores nothing, though the change is still signalled.
                data.id?.let { id ->
                    data.value?.let { value ->
                        dataById[id] = value
                    }
                }
            }
        }
        // Notifications arrive on the server's NotificationThread, so the change is posted to the
        // main thread.
        dataChangedLiveData.postValue(true)
    }
}
