package com.elvavel.app.utils

/**
 * The virus-scan state of an attachment, as FileDowloadSettings.scanStatus names it.
 */
enum class ScanStatus {
    NOT_SCANNED,
    MALICIOUS
}
