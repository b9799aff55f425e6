package com.elvavel.app.notification2

/**
 * Gives a NotificationViewModel built by a hand-written factory the app's NotificationServer,
 * which it needs before registerForNotifications.
 */
object MembersInjectorHelper {

    @JvmStatic
    fun injectNotificationServer(instance: NotificationViewModel, notificationServer: NotificationServer) {
        instance.mGlobalNotificationServer = notificationServer
    }

    @JvmStatic
    fun injectMembers(instance: NotificationViewModel, notificationServer: NotificationServer) {
        injectNotificationServer(instance, notificationServer)
    }
}
