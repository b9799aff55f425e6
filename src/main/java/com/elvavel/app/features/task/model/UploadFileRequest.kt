/*
 * Pairs attachment metadata and a required mime type with content given as an optional File or an
 * optional byte array.
 */
package com.elvavel.app.features.task.model

import com.elvavel.app.features.task.model.common.AttachmentsItem
import java.io.File

class UploadFileRequest(
    var attachmentsItem: AttachmentsItem,
    var file: File? = null,
    var byteArray: ByteArray? = null,
    var mimeType: String

)
