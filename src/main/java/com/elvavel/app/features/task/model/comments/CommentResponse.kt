/*
 * Wraps a page of comments, read from the JSON key responseObject, together with a status.
 */
package com.elvavel.app.features.task.model.comments

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class CommentResponse(

    @field:SerializedName("responseObject")
    val commentItemResponse: CommentItemResponse? = null,

    val status: Status? = null
)
