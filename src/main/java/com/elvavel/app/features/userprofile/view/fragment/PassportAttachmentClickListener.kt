/*
 * Handles a tap on the passport attachment by resolving the stored URL against the fragment's base
 * endpoint and asking the fragment's helper to download it, passing the attachment name from the
 * personal info, which may be null.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.net.Uri
import android.view.View
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject

internal class PassportAttachmentClickListener(
    private val url: String,
    private val fragment: UserProfileProfileFragment,
    private val personalInfo: PersonalInfoResponseObject,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val uri = Uri.parse(url.resolveApiUrl(fragment.baseUrlProvider.provideBaseUrlEndPoint()))
        fragment.helper.downloadFile(
            fragment.context2,
            uri,
            personalInfo.passportInfo?.value?.attachment?.name,
        )
    }
}
