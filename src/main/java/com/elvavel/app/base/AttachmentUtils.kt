/*
 * Static helpers for files, URIs and outside screens. Content URIs become file paths through a
 * MediaStore query, local files become content URIs through FileProvider, and bare addresses
 * become http strings. openAttachmentViewer runs both of its URIs through toHttpUri before it
 * packs them into the viewer's intent. Nothing is stored between calls, and every function sits in
 * the companion object.
 */
package com.elvavel.app.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.model.FileAttributes
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.features.recruit.view.activity.AttachmentViewerActivity
import java.io.File

class AttachmentUtils {

    companion object {


        /**
         * From API 23, Context.getColor applies the context's theme; older versions fall back to
         * the deprecated Resources.getColor.
         */
        fun getColor2(context: Context, res: Int): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.getColor(res)
            } else {
                context.resources.getColor(res)
            }
        }

        fun getUriForFile(file: File, context: Context): Uri {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under that provider's configured paths, or FileProvider throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, "com.elvavel.app.provider", file)
        }

        /**
         * Reads the MediaStore DATA column of the first row. A null cursor falls back to the URI's
         * path, or "" if that is null. No row, a null value, a missing column or a permission
         * error all give "", and the last two also show a toast.
         */
        fun getFilePathFromUri(context: Context, contentUri: Uri): String {
            var cursor: Cursor? = null
            try {
                var path = ""
                try {
                    val proj = arrayOf(MediaStore.Images.Media.DATA)
                    cursor = context.contentResolver.query(contentUri, proj, null, null, null)
                    if (cursor == null) {
                        timber.log.Timber.e("Cursor is null")
                        return contentUri.path ?: return ""
                    }
                    val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    path = if (cursor.moveToFirst()) cursor.getString(column_index) ?: "" else ""
                    cursor.close()
                } catch (e: SecurityException) {
                    timber.log.Timber.e("Third party file explorer security exception " + e.message)
                    Toast.makeText(context, context.getString(R.string.error_retrieving_file), Toast.LENGTH_LONG).show()
                } catch (e: IllegalArgumentException) {
                    timber.log.Timber.e("IllegalArgumentException " + e.message)
                    Toast.makeText(context, context.getString(R.string.error_retrieving_file), Toast.LENGTH_LONG).show()
                }
                return path
            } finally {
                // Runs on every exit, so the cursor is still closed when a caught exception skips
                // the close inside the try.
                cursor?.close()
            }
        }

        /**
         * The file name's extension, from its last '.', without the query. For example,
         * "https://files.example.com/a/report.pdf?sig=1" gives ".pdf"; a name without '.' gives "".
         */
        fun getFileExtension(url: String): String = url.substringBefore('?').substringAfterLast('/')
            .let { name -> if ('.' in name) name.substring(name.lastIndexOf('.')).trim() else "" }

        fun toHttpUri(uri: Uri): String {
            var uri = uri
            if (uri.scheme != "http" && uri.scheme != "https") {
                uri = Uri.parse("http://" + uri)
            }
            return uri.toString()
        }

        fun openPlayStore(mActivity: Activity?) {
            val appPackageName = AppController.instance.packageName


            try {
                mActivity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                timber.log.Timber.e("Error while launching playstore %s", anfe.message)
                mActivity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }

        }

        fun openAttachmentViewer(activity: BaseActivity, fileName: String?, fileType: String?,
                                 fileUri: Uri, previewFileUri: Uri, inProgress: FileDowloadSettings?) {
            val fileAttributes = FileAttributes(fileName, fileType, toHttpUri(fileUri), toHttpUri(previewFileUri))
            val openAttachment = Intent(activity, AttachmentViewerActivity::class.java)
            // AttachmentViewerActivity reads these two keys; inProgress may be null and is then
            // stored as a null extra.
            openAttachment.putExtra("FILE_ATTRIBUTES", fileAttributes)
            openAttachment.putExtra("FILE_SCAN_STATUS", inProgress)
            activity.startActivity(openAttachment)
        }

    }


}
