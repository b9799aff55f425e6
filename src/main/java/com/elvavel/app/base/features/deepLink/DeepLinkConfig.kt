package com.elvavel.app.base.features.deepLink

import com.elvavel.app.base.features.deepLink.notifications.NotificationTypeRegistry

/**
 * Fills the tables the deep-link routing reads, once at start (AppController). UriIntentMapper
 * opens an in-app route only when the feature flag registered for its module is on.
 */
object DeepLinkConfig {

    /** Module to feature-flag key, checked on every in-app route. */
    fun initRoutes() {
        NotificationTypeRegistry.initFeatureFlags()
    }

    /** Notification types: their texts and the types that need a check of their own. */
    fun initNotificationRoutes() {
        NotificationTypeRegistry.initTypeStrings()
        NotificationTypeRegistry.initAlternateTypeStrings()
        NotificationTypeRegistry.initCustomCheckTypes()
    }

    /**
     * Web links need no table: DeepLinkManagerActivity hands any link to a custom tab, with
     * WebViewLinkHandler as the fallback.
     */
    fun initWebRoutes() {
    }

    /** Shortcuts need no table: ShortcutHelper builds each shortcut's intent itself. */
    fun initShortcutRoutes() {
    }
}
