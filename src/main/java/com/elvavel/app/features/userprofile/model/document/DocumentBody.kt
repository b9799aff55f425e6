/*
 * A mutable payload in which every field can be null, describing one document: its attachment,
 * access rules, type and validity range. Unlike its nested access models, it is not Parcelable.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse

data class DocumentBody(
    var attachmentModel: UploadFileResponse? = null,
    var description: String? = null,
    var documentAccessModels: List<DocumentAccessModel>? = null,
    var documentName: String? = null,
    var documentType: String? = null,
    var entityId: Long? = null,
    var validFrom: Long? = null,
    var validTill: Long? = null,
    var id: Long? = null,
    var accessType: String? = null,
    var updatedByModel: Creator? = null
)
