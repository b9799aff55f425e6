/*
 * Holds one document entry with its access models, attachment, updater and validity bounds. Every
 * field is nullable and defaults to null, so incomplete data still builds an object.
 */
package com.elvavel.app.features.userprofile.model.document

import android.os.Parcelable
import com.elvavel.app.base.model.common.Creator as CommonCreator
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so each nested model type
 * here must itself be parcelable.
 */
@Parcelize
data class DocumentListResponseObject(
    var accessType: String? = null,
    var attachmentModel: UploadFileResponse? = null,
    var description: String? = null,
    var documentAccessModels: List<DocumentAccessModel?>? = null,
    var documentName: String? = null,
    var documentType: String? = null,
    var entityId: String? = null,
    var id: Long? = null,
    var updatedBy: Long? = null,
    var updatedByModel: CommonCreator? = null,
    var updatedOn: Long? = null,
    var validFrom: Long? = null,
    var validTill: Long? = null
) : Parcelable
