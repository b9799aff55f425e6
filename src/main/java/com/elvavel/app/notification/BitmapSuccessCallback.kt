/*
 * Receives the bitmap that BitmapLoader loaded and styles the notification builder with it through
 * NotificationHelper.applyImageStyle. It then posts the notification, and the style has to be
 * applied first because posting builds the notification.
 */
package com.elvavel.app.notification

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import io.reactivex.rxjava3.functions.Consumer

internal class BitmapSuccessCallback(
    private val data: Map<String, String>,
    private val builder: NotificationCompat.Builder,
    private val isSurveyPulse: Boolean,
    description: String?,
    title: String?
) : Consumer<Bitmap> {

    override fun accept(loadedBitmap: Bitmap) {
        // Handle success: update notification builder with image style
        NotificationHelper.applyImageStyle(loadedBitmap, data, builder)

        NotificationHelper.postNotification(data, builder, isSurveyPulse)
    }
}
