/*
 * Handles text a user types into a notification's inline reply and passes it on for upload. The
 * Edit Comment type forwards any non-blank comment. Every other type is treated as a pulse survey
 * reply and must count fewer than four words. In both branches the record id is parsed from the
 * last path segment of the EventModuleUrl extra. The work then goes to ElvaVelJobIntentService
 * under its own action, and the notification is dismissed.
 */
package com.elvavel.app.notification

import timber.log.Timber
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.core.app.RemoteInput

import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.fcm.ElvaVelJobIntentService

class ElvaVelNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Null when the intent carries no inline reply. Both branches then do nothing, not even
        // cancel the notification.
        val remoteInputResults = RemoteInput.getResultsFromIntent(intent)

        // Defaults to 0 when the sender gave no id.
        val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
        val notificationType = intent.extras?.getString("NOTIFICATION_TYPE")
        when (notificationType) {
            "Edit Comment" -> {
                if (remoteInputResults != null) {
                    val textResponse = remoteInputResults.getCharSequence("NOTIFICATION_COMMENT")
                    Timber.d("Input $textResponse")
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (textResponse.isNullOrBlank().not()) {
                        val bundle = intent.extras
                        val url = bundle?.getString("EventModuleUrl")
                        // Without an EventModuleUrl nothing is enqueued and no message shows, yet
                        // the notification is still cancelled below.
                        if (url != null) {
                            var id: Long? = null
                            try {
                                // id is taken from the module URL's path segments
                                id = Uri.parse(url)?.pathSegments?.last()?.toLong()
                            } catch (e: Exception) {
                                Timber.e(e, "Exception while uploading comment reponse")
                            }
                            val commentIntent =
                                Intent("NOTIFICATION_COMMENT_INTENT_ACTION")
                            commentIntent.putExtra("Id", id)
                            commentIntent.putExtra("NOTIFICATION_ID", notificationId)
                            commentIntent.putExtra("NOTIFICATION_COMMENT", textResponse)
                            commentIntent.putExtra("EventModuleUrl", url)
                            // The original extras are copied after the four puts, so any
                            // same-named extras in them replace the values set here.
                            commentIntent.putExtras(intent)
                            ElvaVelJobIntentService.enqueueWork(
                                AppController.getInstance(),
                                commentIntent
                            )
                        }
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.error_empty_response),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                    // Runs for blank and non-blank replies alike, dismissing the notification the
                    // comment came from.
                    notificationManager.cancel(notificationId)
                }
            }
            else -> {
                if (remoteInputResults != null) {
                    val textResponse = remoteInputResults.getCharSequence("PULSE_REPLY")
                    Timber.d("Input %s", textResponse)
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The !! cannot throw, since && only evaluates it after the non-blank check
                    // passes. A count of 3 passes and 4 or more is rejected. A blank reply also
                    // gets the max-word-count toast.
                    if (textResponse.isNullOrBlank().not() && (textResponse?.let {
                            UiExtensions.getWordCount(
                                it.toString()
                            )
                        }!! < 4)
                    ) {
                        val bundle = intent.extras
                        val url = bundle?.getString("EventModuleUrl")
                        if (url != null) {
                            var id: Long? = null
                            try {
                                id = Uri.parse(url)?.pathSegments?.last()?.toLong()
                            } catch (e: Exception) {
                                Timber.e(e, "Exception while uploading pulse reponse")
                            }
                            val responseIntent =
                                Intent("PULSE_SURVEY_REPLY")
                            responseIntent.putExtra("Id", id)
                            responseIntent.putExtra("PULSE_RESPONSE", textResponse)
                            ElvaVelJobIntentService.enqueueWork(
                                AppController.getInstance(),
                                responseIntent
                            )
                        }

                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.error_max_word_count),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                    // Cancels the fixed id 6001 here, not the NOTIFICATION_ID read above.
                    notificationManager.cancel(6001)
                }
            }
        }

    }
}
