/*
 * Gson-mapped wrapper pairing a status with the tag list read from the JSON key responseObject.
 */
package com.elvavel.app.base.model.tag

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class TagResponse(
    @SerializedName("responseObject")
    val tagResponseObject: List<TagResponseItem>? = null, val status: Status? = null
)
