/*
 * Adds a Comment action with inline text input to a notification; the typed reply is broadcast to
 * ElvaVelNotificationReceiver under the Edit Comment type.
 */
package com.elvavel.app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput

import com.elvavel.app.R

import java.security.SecureRandom

class CommentActionBuilder(private val mContext: Context) {

    private fun addCommentAction(
        notificationBuilder: NotificationCompat.Builder,
        intent: Intent,
        notificationId: Int
    ) {
        // A random request code keeps each PendingIntent distinct, so FLAG_CANCEL_CURRENT won't
        // cancel another notification's intent.
        val rand = SecureRandom()
        val commentPendingIntent =
            PendingIntent.getBroadcast(
                mContext,
                rand.nextInt(),
                Intent(mContext, ElvaVelNotificationReceiver::class.java)
                    .putExtra("NOTIFICATION_ID", notificationId)
                    .putExtra("NOTIFICATION_TYPE", "Edit Comment")
                    .putExtras(intent),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )

        // This key and the Edit Comment type must match what ElvaVelNotificationReceiver reads.
        val remoteInput = RemoteInput.Builder("NOTIFICATION_COMMENT")
            .run {
                setLabel(mContext.getString(R.string.comment))
                build()
            }

        val commentImage =
            NotificationCompat.Action.Builder(
                android.R.drawable.ic_delete,
                mContext.getString(R.string.comment),
                commentPendingIntent
            ).run {
                addRemoteInput(remoteInput)
                build()
            }
        notificationBuilder.addAction(commentImage)
    }
    fun addCommentActionIfSupported(
        notificationBuilder: NotificationCompat.Builder,
        intentData: Intent,
        notificationId: Int
    ) {
        // Below Android 7.1 (N_MR1) no action is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            addCommentAction(notificationBuilder, intentData, notificationId)
        }
    }
}
