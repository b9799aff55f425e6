/*
 * A callable that takes an attachment and its bytes, builds an UploadFileRequest, stores it on the
 * fragment, and then starts the upload. fileName serves as both mimeType and localFileType, and an
 * empty string is used when it is null.
 */
package com.elvavel.app.features.task.view.dialogfragment

import android.content.Intent
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem

class UploadFileCallback (private val fileName: String?, private val fragment:TaskCreateDialogFragment, private val list: List<*>, intent: Intent):
    (AttachmentsItem, ByteArray) -> Unit {
    override fun invoke(file: AttachmentsItem, byteArray: ByteArray) {
        UploadFileRequest(file, byteArray = byteArray, mimeType = fileName ?: "").let {
            fragment.setUploadFileRequest(it)
            fragment.uploadAttachment(file, msgBytes = byteArray, localFileType = fileName ?: "")

        }
    }
}
