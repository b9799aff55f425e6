package com.elvavel.app.base.customtabs

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection

/**
 * This is a helper class to manage the connection to the Custom Tabs Service.
 */
class CustomTabsHelper : ConnectionCallback {
    private var serviceConnection: CustomTabsServiceConnection? = null
    private var client: CustomTabsClient? = null
    private var callback: ConnectionListener? = null

    /**
     * Dropping the client lets a later bindCustomTabsService call connect again.
     */
    override fun onDisconnected() {
        client = null
        callback?.onDisconnected()
    }

    override fun onConnected(client: CustomTabsClient) {
        this.client = client
        // Asks the browser to start its process early so a later launch opens faster.
        client.warmup(0L)
        callback?.onConnected()
    }

    /**
     * Binds the Activity to the Custom Tabs Service.
     * @param activity the activity to be binded to the service.
     */
    fun bindCustomTabsService(activity: Activity) {
        // Already connected, so a second bind is skipped.
        if (client != null) return
        // With no Custom Tabs capable browser, nothing is bound and no listener callback fires.
        val packageName = CustomTabsPackageResolver.getPackageNameToUse(activity) ?: return
        // Releases any earlier binding before a new one replaces it.
        serviceConnection?.let { activity.unbindService(it) }
        // Wraps this helper weakly so the bound connection does not keep it alive.
        serviceConnection = WeakServiceConnection(this)
        CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection!!)
    }

    /**
     * Unbinds the Activity from the Custom Tabs Service.
     * @param activity the activity that is connected to the service.
     */
    fun unbindCustomTabsService(activity: Activity) {
        // Does nothing if the service was never bound or is already unbound.
        if (serviceConnection == null) return
        activity.unbindService(serviceConnection!!)
        client = null
        serviceConnection = null
    }

    companion object {
        /**
         * Launch a URI by using Custom Tabs Intent. This will try to open the
         * browser in a Custom Tab, and fall back to the given FallbackListener
         * if Custom Tabs is not available.
         *
         * @param activity     The host activity.
         * @param customTabsIntent CustomTabsIntent to be used if Custom Tabs is available.
         * @param uri          the Uri to be opened.
         * @param fallback     a FallbackListener to be used if Custom Tabs is not available.
         */
        fun launchUrl(
            activity: Context,
            customTabsIntent: CustomTabsIntent,
            uri: Uri?,
            fallback: FallbackListener?
        ) {
            val packageName = CustomTabsPackageResolver.getPackageNameToUse(activity)
            if (packageName == null) {
                fallback?.openFallback(activity, uri)
            } else {
                // Pins the intent to the resolved browser package.
                customTabsIntent.intent.setPackage(packageName)
                // With a browser present but a null uri, nothing opens and the fallback is not
                // called.
                uri?.let { customTabsIntent.launchUrl(activity, it) }
            }
        }
    }

    interface ConnectionListener {
        fun onConnected()
        fun onDisconnected()
    }

    interface FallbackListener {
        fun openFallback(context: Context, uri: Uri?)
    }
}
