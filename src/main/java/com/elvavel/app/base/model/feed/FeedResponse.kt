/*
 * Gson fills feedResponseObject from the JSON key responseObject, and status from its own name.
 */
package com.elvavel.app.base.model.feed

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class FeedResponse(
    @SerializedName("responseObject")
    val feedResponseObject: FeedResponseObject? = null,
    val status: Status? = null
)
