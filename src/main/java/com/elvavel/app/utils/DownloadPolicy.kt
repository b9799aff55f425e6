package com.elvavel.app.utils

/**
 * The customer's attachment download policy, as FileDowloadSettings.downloadSettings names it.
 */
enum class DownloadPolicy {
    ALLOW_ALL_DOWNLOAD,
    DOWNLOAD_WITH_WARNING,
    BLOCK_DOWNLOAD
}
