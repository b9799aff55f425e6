/*
 * Loads a remote image as a Bitmap for a notification. call() blocks its thread until Glide
 * finishes, and NotificationHelper runs it on the RxJava io scheduler.
 */
package com.elvavel.app.notification

import android.graphics.Bitmap
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import java.util.concurrent.Callable

internal class BitmapLoader(
    private val imageUrl: String
) : Callable<Bitmap> {
    @Throws(Exception::class)
    override fun call(): Bitmap {
        // Resolve URL and load bitmap using Glide
        val resolvedUrl = UiExtensions.resolveApiUrl(
            imageUrl,
            com.elvavel.app.AppController.getInstance().baseUrlProvider.getBaseUrl()
        )

        // submit(720, 720) asks for a bitmap sized to 720 by 720 pixels, and get() rethrows any
        // load failure to the caller of call().
        val glideRequest = GlideRequestManagers.with(NotificationHelper.appController)
            .asBitmap()
            .load(resolvedUrl)
            .submit(720, 720)

        // Block until bitmap is loaded
        return glideRequest.get()
    }
}
