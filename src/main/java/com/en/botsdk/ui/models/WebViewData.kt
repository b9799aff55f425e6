/*
 * Gson model holding the url and url_prefix_msg JSON fields, both nullable.
 */
package com.en.botsdk.ui.models

import com.google.gson.annotations.SerializedName

data class WebViewData(

    @field:SerializedName("url")
    val url: String?,

    @field:SerializedName("url_prefix_msg")
    val url_prefix_msg: String?
)
