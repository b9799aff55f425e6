/*
 * Connects Firebase Cloud Messaging to the app. Incoming messages go straight to
 * NotificationHelper. A token can arrive pushed through onNewToken or fetched by refreshToken; in
 * either case it is stored under "fcmToken", the "isRegistered" flag is cleared and a
 * "REGISTER_APP" intent is queued on ElvaVelJobIntentService, which performs the server
 * registration and sets the flag back on success. Registration is queued only while AppController
 * reports a logged-in user, but onNewToken stores the token either way.
 */
package com.elvavel.app.fcm

import android.content.Intent

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.elvavel.app.AppController
import com.elvavel.app.notification.NotificationHelper

import timber.log.Timber

class ElvaVelFcmMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("Received FCM Notification")
        NotificationHelper.onMessageReceived(remoteMessage)
    }

    /**
     * The new token is saved even when no user is logged in; only the server registration inside
     * reregisterDevice waits for a login.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Timber.d("Received new Token ")
        AppController.getInstance().preference.putString("fcmToken",newToken)
        reregisterDevice();
    }

    companion object {

        /**
         * Delete token.
         */
        fun deleteToken() {
            Timber.d("Deleting FCM Token")
            // Removes the instance id and with it the current token.
            FirebaseInstanceId.getInstance().deleteInstanceId()
        }

        /**
         * Refresh the fcm token on server
         */
        fun refreshToken() {
            // Does nothing when logged out; otherwise the current token is fetched asynchronously
            // and handed to TokenRefreshListener.
            if (AppController.getInstance().isUserLoggedIn) {
                val instanceId = FirebaseInstanceId.getInstance()
                instanceId.instanceId.addOnSuccessListener(TokenRefreshListener)
            }
        }

        /**
         * Stateless singleton used as the success callback; only success is listened for, so a
         * failed fetch stores nothing and queues no registration.
         */
        private object TokenRefreshListener : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(token: InstanceIdResult) {
                val preference = AppController.getInstance().preference
                preference.putString("fcmToken", token.token)
                AppController.getInstance().preference.putBoolean("isRegistered", false)
                ElvaVelJobIntentService.enqueueWork(AppController.getInstance(), Intent("REGISTER_APP"))
            }
        }
    }

    private fun reregisterDevice() {
        // Clear the registered flag so the device is registered again with the new token
        if (AppController.getInstance().isUserLoggedIn) {
            AppController.getInstance().preference.putBoolean("isRegistered", false)
            ElvaVelJobIntentService.enqueueWork(AppController.getInstance(), Intent("REGISTER_APP"))
        }
    }

}
