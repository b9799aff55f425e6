/*
 * Forwards Custom Tabs service connect and disconnect events to a ConnectionCallback that it holds
 * only weakly, so this connection never keeps the callback alive.
 */
package com.elvavel.app.base.customtabs

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import java.lang.ref.WeakReference

/**
 * A Service Connection that sets the connected service on the ConnectionCallback.
 */
class WeakServiceConnection(connectionCallback: ConnectionCallback) : CustomTabsServiceConnection() {

    private val callbackRef: WeakReference<ConnectionCallback> = WeakReference(connectionCallback)

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        val callback = callbackRef.get()
        callback?.onConnected(client)
    }

    /**
     * If the callback has been garbage collected, get() returns null and the disconnect event is
     * dropped without error.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        val callback = callbackRef.get()
        callback?.onDisconnected()
    }
}
