/*
 * Shows an attachment as a PDF inside the screen and offers a button to download the file.
 * onCreate reads the file attributes and download settings from the launching intent, picks the
 * file or preview URL, and hands it to fetchAttachment. fetchAttachment loads the body through the
 * app repository and streams it into the PDF view. A network failure, a non-success response and a
 * render error all end in showEmptyState. The download listener is built once in onCreate and asks
 * for storage permissions on every click before handing the full file URL to the injected helper.
 */
package com.elvavel.app.features.recruit.view.activity

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.FileAttributes
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.rxpermission.PermissionResult
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.synthetic.main.activity_attachment_viewer.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class AttachmentViewerActivity : BaseActivity(TAG) {
    /**
     * Created in onCreate. The click listener reads it through the activity reference, so onCreate
     * must run before any click.
     */
    private lateinit var rxPermissions: RxPermissions
    @Inject lateinit var fileDownloader: AppDisplayHelper
    override fun getScreenName(): String = "Attachment Viewer Screen"

    companion object {
        private val TAG = AttachmentViewerActivity::class.java.simpleName
    }

    /**
     * Holds the values captured in onCreate, so a click downloads the full file URL even when the
     * screen shows the preview URL.
     */
    private class AttachmentDownloadClickListener(
        private val url: String?,
        private val settings: FileDowloadSettings?,
        private val fileName: String?,
        private val activity: AttachmentViewerActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A null URL skips the permission request and reaches the toast after the elvis
            // operator. A blank but non-null URL still goes on to the request.
            url?.let {
                // Both storage permissions are requested before any download starts. The first
                // grant starts it; the second finds it started.
                var downloadStarted = false
                activity.rxPermissions
                    .requestEach(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { permissionsResult: PermissionResult ->
                        when {
                            permissionsResult.granted -> {
                                if (!downloadStarted) {
                                    downloadStarted = true
                                    activity.fileDownloader.downloadFileWithPolicy(settings, activity, Uri.parse(url), fileName)
                                }
                            }
                            // This branch is reached when a permission is refused but Android
                            // would still let the app ask again. A permanent refusal falls through
                            // to the else branch.
                            permissionsResult.shouldShowRationale -> {
                                activity.showAllowPermissionToast()
                            }
                            else -> {
                                activity.showPermissionDeniedToast()
                            }
                        }
                    }
            }
                // No file URL to download
                ?: Toast.makeText(
                    activity,
                    activity.getString(
                        R.string.no_resume_available
                    ),
                    Toast.LENGTH_SHORT
                )
                    .show()
        }

    }

    /**
     * The request runs asynchronously. If fetchUrl returns null, no callback fires and the
     * progress bar stays visible.
     */
    private fun fetchAttachment(url: String) {
        AppController.getInstance().repository
            .fetchUrl(url)
            ?.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    showEmptyState(getString(R.string.resume_not_avalaible))
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A successful response swaps the progress bar and empty view for the PDF view
                    // and download button, then streams the body into the viewer.
                    if (response.isSuccessful) {
                        layout_empty_attachment_view.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        attachment_download.visibility = View.VISIBLE
                        attachment_pdfView.visibility = View.VISIBLE
                        val configurator = attachment_pdfView.fromStream(response.body()?.byteStream())
                        configurator.onError(object : com.github.barteksc.pdfviewer.listener.OnErrorListener {
                            override fun onError(t: Throwable?) {
                                showEmptyState(getString(R.string.resume_not_avalaible))
                            }
                        })
                        configurator.spacing(resources.getDimensionPixelSize(R.dimen.x_small))
                        // load() comes last, after the error listener and spacing are set on the
                        // configurator.
                        configurator.load()
                    } else {
                        // A 403 shows the not-found message. Any other code, for example 500,
                        // shows the not-available message and keeps the download button.
                        if (response.code() != 403) {
                            showEmptyState(getString(R.string.resume_not_avalaible))
                        } else {
                            showEmptyState(getString(R.string.resume_not_found))
                            // This has to follow showEmptyState, which makes the button visible
                            // again.
                            attachment_download.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     * The download button stays visible here, so the file can still be fetched when the preview
     * fails.
     */
    private fun showEmptyState(message: String) {
        progress_bar.visibility = View.GONE
        attachment_download.visibility = View.VISIBLE
        attachment_pdfView.visibility = View.GONE
        layout_empty_attachment_view.visibility = View.VISIBLE
        showEmptyView(
            layout_empty_attachment_view,
            message,
            showRetry = false,
            showRawMessage = true
        )
    }

    private fun showAllowPermissionToast() {
        Toast.makeText(
            this, getString(R.string.allow_permission), Toast.LENGTH_SHORT
        ).show()
    }

    private fun showPermissionDeniedToast() {
        Toast.makeText(
            this, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment_viewer)
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        // Without extras nothing is fetched and the download button gets no listener.
        intent.extras?.let {
            val fileAttributes: FileAttributes? = it.getParcelable("FILE_ATTRIBUTES")
            val url = fileAttributes?.fileUrl
            val previewUrl = fileAttributes?.previewFileUrl
            val extension = fileAttributes?.extension
            val fileName = fileAttributes?.fileName

            val fileDowloadSettings: FileDowloadSettings? = it.getParcelable("FILE_SCAN_STATUS")
            // Only the exact ".pdf" extension loads the file URL directly. Any other extension,
            // including null, loads the preview URL. For example, ".docx" with a preview URL set
            // fetches that preview.
            when (extension) {
                ".pdf" -> if (!url.isNullOrBlank()) fetchAttachment(url) else showEmptyState(getString(R.string.resume_not_avalaible))
                else -> if (previewUrl.isNullOrBlank()) showEmptyState(getString(R.string.resume_not_avalaible)) else
                    fetchAttachment(previewUrl)
            }
            attachment_download.setOnClickListener(
                AttachmentDownloadClickListener(
                    url,
                    fileDowloadSettings,
                    fileName,
                    this
                )
            )

        }
    }
}
