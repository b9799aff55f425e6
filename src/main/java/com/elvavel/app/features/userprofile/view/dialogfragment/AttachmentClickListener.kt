/*
 * On click, downloads the document from its url resolved against the fragment's base endpoint,
 * named after the attachment.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.net.Uri
import android.view.View
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.features.userprofile.model.document.DocumentListResponseObject

internal class AttachmentClickListener(
    private val url: String,
    private val document: DocumentListResponseObject,
    private val fragment: CreateDocumentDialogFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The file name is null when the document has no attachment model.
        fragment.helper.downloadFile(
            fragment.hostContext,
            Uri.parse(url.getFullUrl(fragment.mBaseUrlProvider.provideBaseUrlEndPoint())),
            document.attachmentModel?.name
        )
    }
}
