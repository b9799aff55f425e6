/*
 * Receives a picked attachment and its bytes, stores them with the given name as the fragment's
 * mUploadFileRequest, then starts the upload through that fragment, passing null as the second
 * argument in both places.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment

import android.content.Intent
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem

internal class UploadFileCallback(
    private val	name: String,
    private val	fragment: ChallengeCreateDialogFragment,
    intent: Intent,
    private val	list: List<*>
): Function2<AttachmentsItem, ByteArray, Unit> {
    override fun invoke(file: AttachmentsItem, byteArray: ByteArray) {
        fragment.mUploadFileRequest = UploadFileRequest(file, null, byteArray, name)
        fragment.uploadAttachment(file, null, byteArray, name)
    }
}
