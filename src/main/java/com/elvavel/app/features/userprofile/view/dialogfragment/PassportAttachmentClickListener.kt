/*
 * Downloads a passport attachment when its view is clicked. The stored url is joined with the
 * fragment's base endpoint and parsed into a Uri, which goes to the fragment's helper with the
 * attachment name or null.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.net.Uri
import android.view.View
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject

internal class PassportAttachmentClickListener(
    private val url: String,
    private val fragment: EditPersonalInfoDialogFragment,
    private val personalInfo: PersonalInfoResponseObject,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = fragment.hostContext

        fragment.helper.downloadFile(
            context,
            Uri.parse(UiExtensions.getFullUrl(url, fragment.mBaseUrlProvider.provideBaseUrlEndPoint())),
            personalInfo.passportInfo?.value?.attachment?.name
        )
    }
}
