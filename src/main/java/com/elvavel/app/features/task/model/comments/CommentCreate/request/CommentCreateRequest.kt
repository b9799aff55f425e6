/*
 * Holds the data sent to create a comment: optional text, attachments, an anonymity flag and
 * mentions, each defaulting to null.
 */
package com.elvavel.app.features.task.model.comments.CommentCreate.request

import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.features.task.model.common.AttachmentsItem

data class CommentCreateRequest(
    var attachments : List<AttachmentsItem>? = null,
    var text : String?= null,
    var isAnonymous : Boolean? = null,
    var mentionModels: List<MentionModel>? = null
)
