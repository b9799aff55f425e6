/*
 * Gson model of a bot web view message; each field maps to the same-named JSON key and may be
 * null.
 */
package com.en.botsdk.ui.models

import com.google.gson.annotations.SerializedName

data class BotResponseWebView(

    @field:SerializedName("data")
    val data: WebViewData?,

    @field:SerializedName("ack")
    val ack: String?,

    @field:SerializedName("type")
    val type: String?
)
