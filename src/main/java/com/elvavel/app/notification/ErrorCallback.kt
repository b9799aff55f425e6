/*
 * Handles a failed image load. It gives the notification a circular initials avatar made from the
 * actorName entry and expanded text with the title and body, then posts it through
 * NotificationHelper, which is the same fallback showNotification uses when there is no image.
 */
package com.elvavel.app.notification

import androidx.core.app.NotificationCompat
import com.elvavel.app.R
import io.reactivex.rxjava3.functions.Consumer

internal class ErrorCallback(
    private val data: Map<String, String>,
    private val builder: NotificationCompat.Builder,
    private val isSurveyPulse: Boolean,
    private val body: String?,
    private val title: String?
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Handle failure: Use default initials bitmap
        builder.setLargeIcon(
            NotificationHelper.createCircularBitmap(
                NotificationHelper.createInitialsBitmap(
                    data["actorName"],
                    R.color.colorAccent
                )
            )
        )

        // Configure text style
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(body) // Description
            .setBigContentTitle(title)

        // A builder holds only one style, so this replaces any style set earlier, and the expanded
        // view shows the full body instead of the single-line content text.
        builder.setStyle(bigTextStyle)

        // Show the notification after general setup
        NotificationHelper.postNotification(data, builder, isSurveyPulse)
    }
}
