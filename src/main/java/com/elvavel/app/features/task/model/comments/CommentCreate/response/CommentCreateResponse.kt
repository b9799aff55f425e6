/*
 * Wraps the reply to creating a comment: the created comment item plus a status, both null when
 * absent from the response.
 */
package com.elvavel.app.features.task.model.comments.CommentCreate.response

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.task.model.comments.CommentContentItem

data class CommentCreateResponse(
    @field:SerializedName("responseObject")
    val commentCreateResponseObject: CommentContentItem? = null,
    val status: Status? = null
)
