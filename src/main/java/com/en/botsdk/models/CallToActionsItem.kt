/*
 * Holds one call-to-action entry read by Gson, with every field optional and null when absent from
 * the JSON.
 */
package com.en.botsdk.models

import com.google.gson.annotations.SerializedName

data class CallToActionsItem(

        @field:SerializedName("title")
        val title: String? = null,

        @field:SerializedName("type")
        val type: String? = null,

        @field:SerializedName("url")
        val url: String? = null,

        @field:SerializedName("payload")
        val payload: String? = null
)
