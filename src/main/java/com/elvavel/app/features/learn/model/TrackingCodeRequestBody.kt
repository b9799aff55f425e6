/*
 * Request body carrying only the qnaTrackingCode value, which is nullable.
 */
package com.elvavel.app.features.learn.model

data class TrackingCodeRequestBody(
    val qnaTrackingCode :String? = null
)
