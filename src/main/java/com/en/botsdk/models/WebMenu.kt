/*
 * Maps the call_to_actions JSON array to a nullable list of CallToActionsItem.
 */
package com.en.botsdk.models

import com.google.gson.annotations.SerializedName

data class WebMenu(

        @field:SerializedName("call_to_actions")
        val callToActions: List<CallToActionsItem>? = null
)
