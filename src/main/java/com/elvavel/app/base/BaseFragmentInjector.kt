/*
 * Each function stores one argument in one field of the given BaseFragment and does nothing else,
 * so a second call replaces the earlier value. The inject functions only delegate to the set
 * function for the same field, so a change to how a field is set belongs in the set function.
 * @JvmStatic lets Java factories call both kinds as static methods.
 */
package com.elvavel.app.base

import com.elvavel.app.customview.ProgressDialogHelper
import com.elvavel.app.notification2.NotificationServer
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper

/**
 * Sets BaseFragment's injected fields on a fragment that a hand-written factory builds. The two
 * name sets are used by different factories for the same five fields.
 */
object BaseFragmentInjector {

    @JvmStatic
    fun setProgressDialogHelper(instance: BaseFragment, progressDialogHelper: ProgressDialogHelper) {
        instance.mCustomProgressBar = progressDialogHelper
    }

    @JvmStatic
    fun setAppDisplayHelper(instance: BaseFragment, helper: AppDisplayHelper) {
        instance.mHelper = helper
    }

    @JvmStatic
    fun setBaseUrlProvider(instance: BaseFragment, baseUrlProvider: BaseUrlProvider) {
        instance.mBaseUrlProvider = baseUrlProvider
    }

    @JvmStatic
    fun setPreferenceStore(instance: BaseFragment, preferenceStore: PreferenceStore<Any>) {
        instance.mCustomPreference = preferenceStore
    }

    @JvmStatic
    fun setNotificationServer(instance: BaseFragment, notificationServer: NotificationServer) {
        instance.mGlobalNotificationServerImpl = notificationServer
    }

    @JvmStatic
    fun injectCustomView(instance: BaseFragment, progressDialogHelper: ProgressDialogHelper) =
        setProgressDialogHelper(instance, progressDialogHelper)

    @JvmStatic
    fun injectUtils(instance: BaseFragment, helper: AppDisplayHelper) = setAppDisplayHelper(instance, helper)

    /**
     * Go by the parameter type, not the name: injectSession sets the BaseUrlProvider field,
     * injectDataHolder sets the PreferenceStore field, and injectPreferences sets the
     * NotificationServer field.
     */
    @JvmStatic
    fun injectSession(instance: BaseFragment, baseUrlProvider: BaseUrlProvider) = setBaseUrlProvider(instance, baseUrlProvider)

    @JvmStatic
    fun injectDataHolder(instance: BaseFragment, preferenceStore: PreferenceStore<Any>) =
        setPreferenceStore(instance, preferenceStore)

    @JvmStatic
    fun injectPreferences(instance: BaseFragment, notificationServer: NotificationServer) =
        setNotificationServer(instance, notificationServer)
}
