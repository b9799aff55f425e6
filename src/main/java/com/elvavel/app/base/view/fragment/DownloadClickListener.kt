/*
 * Handles a tap on the download icon by asking for storage read and write permissions and, on a
 * grant, resolving the attachment URL against the fragment's base endpoint and passing it to the
 * fragment's helper with the item's file name. It reads the permission requester, helper, context,
 * URL provider and toast methods from the fragment, so the fragment must have set up rxPermissions
 * before any tap.
 */
package com.elvavel.app.base.view.fragment

import android.Manifest
import android.net.Uri
import android.view.View
import com.elvavel.app.base.rxpermission.PermissionResult
import com.elvavel.app.base.util.UiExtensions
import io.reactivex.rxjava3.functions.Consumer

internal class DownloadClickListener(private val fileUrl: String, private val fragment: FullImageViewFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.rxPermissions.requestEach(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Consumer<PermissionResult> {
            // If more than one granted result arrives for the same tap, only the first starts a
            // download. The flag lives in this per-tap consumer, so the next tap starts fresh.
            private var downloadStarted = false

            override fun accept(permissionResult: PermissionResult) {
                // Each result is handled on its own: the first grant starts the download, rationale asks
                // the user to allow, and anything else reports denial.
                if (permissionResult.granted) {
                    if (downloadStarted) return
                    downloadStarted = true
                    fragment.helper.downloadFile(
                        fragment.hostContext,
                        Uri.parse(fileUrl.let {
                            // The raw URL is resolved here at click time, in the same way the
                            // fragment resolves it for display.
                            UiExtensions.resolveApiUrl(
                                it, fragment.baseUrlProvider.provideBaseUrlEndPoint()
                            )
                        }),
                        fragment.contentItem?.fileName
                    )
                } else if (permissionResult.shouldShowRequestPermissionRationale) {
                    fragment.showAllowPermissionToast()
                } else {
                    fragment.showPermissionNotGrantedToast()
                }
            }
        })
    }
}
