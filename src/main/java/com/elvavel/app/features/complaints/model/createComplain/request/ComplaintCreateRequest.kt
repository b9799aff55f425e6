/*
 * Gathers a new complaint's title, description, anonymity flag, viewers, tags and attachments in
 * mutable fields.
 */
package com.elvavel.app.features.complaints.model.createComplain.request

import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.features.complaints.model.Viewers
import com.elvavel.app.features.task.model.common.AttachmentsItem

data class ComplaintCreateRequest(

    var viewers: List<Viewers>? = null,

    var description: String? = null,

    var title: String? = null,

    var isAnonymous: Boolean? = null,

    var tags: List<TagResponseItem>? = null,

    var attachments: List<AttachmentsItem>?
)
