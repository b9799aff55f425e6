/*
 * Adapts a DownloadManager.Request into a two-string function. The function sets an external
 * public directory destination and returns the same builder request.
 */
package com.elvavel.app.utils

import android.app.DownloadManager

internal class DownloadDestinationFunction(private val request: DownloadManager.Request) :
    (String, String) -> DownloadManager.Request {
    override fun invoke(directory: String, path: String): DownloadManager.Request = request.setDestinationInExternalPublicDir(directory, path)

}
