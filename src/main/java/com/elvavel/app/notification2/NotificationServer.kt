/*
 * Keeps weak references to NotificationViewModels, grouped by module name, and posts notifications
 * as messages to the handler of its own NotificationThread. That thread starts when the server is
 * constructed. ViewModels register and unregister under their module names. The listeners property
 * returns the live map itself, not a copy. Weak references mean registration does not keep a
 * ViewModel alive.
 */
package com.elvavel.app.notification2

import android.os.Message
import com.elvavel.app.utils.NotificationThread
import java.lang.ref.WeakReference

class NotificationServer {

    private val workerThread = NotificationThread()

    private var listenersByModule: HashMap<String, ArrayList<WeakReference<NotificationViewModel>>> = hashMapOf()

    init {
        workerThread.start()
    }

    val listeners: HashMap<String, ArrayList<WeakReference<NotificationViewModel>>>
        get() = listenersByModule


    fun registerViewModel(moduleNames: List<String>, viewModel: NotificationViewModel) {

        // Registering twice under one module adds a second reference; each unregister call removes
        // only one.
        moduleNames.forEach {
            listenersByModule[it]?.let { refList ->
                refList.add(WeakReference(viewModel))
                listenersByModule[it] = refList
            } ?: run {
                arrayListOf<WeakReference<NotificationViewModel>>().apply {
                    add(WeakReference(viewModel))
                    listenersByModule[it] = this
                }
            }
        }
    }

    fun unregisterViewModel(moduleNames: List<String>, viewModel: NotificationViewModel) {
        moduleNames.forEach {
            listenersByModule[it]?.let { refList ->
                if (refList.isEmpty()) return@let

                // WeakReference has no value equality, so the entry is matched by its referent
                refList.indexOfFirst { ref -> ref.get() === viewModel }.run {
                    // Cleared references never match, so they remain in the list.
                    if (this >= 0) refList.removeAt(this)
                }
            }
        }
    }

    fun postNotification(
        moduleName: String,
        workflow: String,
        id: Long? = null,
        value: Any? = null,
        actionType: String
    ) {
        val data = NotificationData(id, value, actionType, workflow, moduleName)

        Message.obtain().apply {
            obj = data
            // If the handler is not set yet, the message is not sent.
            NotificationThread.handler?.sendMessage(this)
        }
    }
}
