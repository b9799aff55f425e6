/*
 * Wraps one optional QR code string in a mutable property.
 */
package com.elvavel.app.base.model.qrscan

data class QrScanResponse(
    var pHQRCode: String? = null
)
