package com.elvavel.app.base.customtabs

import androidx.browser.customtabs.CustomTabsClient

/**
 * Implemented by CustomTabsHelper to receive events forwarded from WeakServiceConnection.
 */
interface ConnectionCallback {
    /**
     * Called when the service is connected.
     * @param client a CustomTabsClient
     */
    fun onConnected(client: CustomTabsClient)

    /**
     * Called when the service is disconnected.
     */
    fun onDisconnected()
}
