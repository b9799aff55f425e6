/*
 * Turns content and document URIs into readable local files, builds thumbnails, describes picked
 * attachments and holds the MIME lists and picker intents the screens use. The main path is
 * getFileFromUri, then getPathFromUri, which branches on the URI's authority and scheme and either
 * asks a content provider for its _data column through getDataColumn or copies the bytes into a
 * cache file. That copy goes through getFileName, getTempDirectory, createUniqueFile and
 * saveFileFromUri in that order. The cache subfolder is the only state the methods share, and
 * clearCacheDirectory empties it. Thumbnails are built lazily inside an RxJava Observable, so
 * nothing is read until it is subscribed.
 */
package com.elvavel.app.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import com.elvavel.app.R
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.task.model.common.AttachmentsItem
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat

@Suppress("DEPRECATION")
class FileUtils {

    private val logTag: String = "FileUtils"
    private val videoType: String = "video"
    private val imageType: String = "image"
    private val imageMimePrefix: String = "image/"
    private val videoMimePrefix: String = "video/"
    private val fileScheme: String = "file"
    private val readMode: String = "r"
    private val mediaAuthority: String = "media"
    /**
     * Subfolder under the app's internal cache; getTempDirectory writes copied files here and
     * clearCacheDirectory deletes them, so both must keep using this same name.
     */
    private val cacheDirName: String = "documents/cache"

    enum class PickerMode {
        RESUME,
        LEARN,
        DOCUMENTS
    }

    companion object {
        // The lists in the call form the screens use.
        @JvmName("documentMimeTypesCall") fun getDocumentMimeTypes() = documentMimeTypes
        @JvmName("allowedMimeTypesCall") fun getAllowedMimeTypes() = allowedMimeTypes
        /**
         * Returns the very same list as getAllowedMimeTypes, so both names change together.
         */
        fun getSupportedMimeTypes() = allowedMimeTypes

        val documentMimeTypes = listOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "image/jpg",
            "image/jpeg",
            "image/png",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "text/csv",
        )

        /**
         * Holds every entry of documentMimeTypes plus the audio and video types; isAllowedType
         * checks against it.
         */
        val allowedMimeTypes = listOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "image/jpg",
            "image/jpeg",
            "image/png",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "text/csv",
            "video/mp4",
            "audio/wav",
            "audio/vnd.wave",
            "audio/midi",
            "audio/x-midi",
            "audio/3gpp",
            "audio/3gpp2",
            "audio/mpeg",
            "video/quicktime",
            "video/x-msvideo",
            "video/mpeg",
            "video/webm",
            "video/3gpp",
            "video/3gpp2",
        )

        /**
         * The only four types for which isAudioType returns true.
         */
        private val mediaMimeTypes =
            listOf("video/mp4", "audio/vnd.wave", "audio/wav", "audio/mpeg")

        /**
         * Declared as an Array rather than a List, so it can be passed straight to the picker
         * builders, which take Array<String>.
         */
        val wordPdfMimeTypes = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        )

        val imageAndDocMimeTypes = listOf(
            "image/jpg",
            "image/jpeg",
            "image/png",
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        )

        val officeMimeTypes = listOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "text/csv",
        )

        val imageMimeTypes = listOf("image/jpg", "image/jpeg", "image/png")

        /**
         * Has no text/plain, unlike docsWithZipMimeTypes, which is documentMimeTypes plus
         * application/zip.
         */
        val zipAndOfficeMimeTypes = listOf(
            "application/zip",
            "image/png",
            "image/jpg",
            "image/jpeg",
            "application/pdf",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/csv",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        )

        val docsWithZipMimeTypes = listOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "image/jpg",
            "image/jpeg",
            "image/png",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "text/csv",
            "application/zip",
        )
    }

    /**
     * Queries the URI and returns the _data column of the first row, or null when the cursor is
     * null or empty. Any exception is logged and also gives null, including the one thrown by
     * uri!! when the caller passes no URI. The cursor is closed in every case.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): String? {
        var cursor: Cursor? = null
        val column = MediaStore.Files.FileColumns.DATA
        try {
            cursor = context.contentResolver.query(uri!!, null, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            logError(logTag, "Exception in gettingDataColumn ${e.message}")
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Returns the cache subfolder and creates it, with any missing parents, on first use.
     */
    private fun getTempDirectory(context: Context): File {
        val internalCacheDir = context.cacheDir
        val cacheFileDirectory = File(internalCacheDir, cacheDirName)
        if (!cacheFileDirectory.exists()) {
            cacheFileDirectory.mkdirs()
        }
        return cacheFileDirectory
    }

    /**
     * Finds a display name for the URI. When the resolver reports no MIME type, it uses the file
     * name of the resolved path, or else the text after the last slash of the URI string.
     * Otherwise it reads OpenableColumns.DISPLAY_NAME from the first row of a query, and gives
     * null if the query returns no cursor.
     */
    private fun getFileName(context: Context, uri: Uri): String? {
        val result: String?
        val contentType = context.contentResolver.getType(uri)
        if (contentType == null && context != null) {
            val path = getPathFromUri(context, uri)
            if (path != null) {
                val file = File(path)
                result = file.name
            } else {
                result = extractFileName(uri.toString())
            }
        } else {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                result = cursor.use {
                    val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    it.moveToFirst()
                    it.getString(nameIndex)
                }
            } else {
                result = null
            }
        }
        return result
    }

    private fun extractFileName(path: String?): String? {
        return if (path == null) null else path.substring(path.lastIndexOf('/') + 1)
    }

    /**
     * Resolves a URI to a filesystem path. The branches are tried in order: document URIs from
     * external storage, Downloads or media, then plain content URIs, then file URIs. Any other
     * case falls through to null.
     */
    private fun getPathFromUri(context: Context, uri: Uri): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
            DocumentsContract.isDocumentUri(context, uri)
        ) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id such as "primary:Download/a.pdf" splits into "primary" and
                // "Download/a.pdf". That gives the external storage root plus "/Download/a.pdf"; a
                // volume other than primary returns null at the end.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val contentUriPrefixesToTry = arrayOf(
                    "content://downloads/public_downloads",
                    "content://downloads/my_downloads",
                )
                for (contentUriPrefix in contentUriPrefixesToTry) {
                    // An id like "raw:/storage/emulated/0/Download/a.pdf" already carries the
                    // path, so only the prefix is stripped.
                    if (id != null && id.startsWith("raw:")) {
                        return id.replace("raw:", "")
                    }
                    try {
                        // A non-numeric id makes toLong throw, which is caught, so the next prefix
                        // is tried and, after both fail, the cache copy below is used.
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse(contentUriPrefix),
                            id.toLong(),
                        )
                        val path = getDataColumn(context, contentUri, null, null)
                        if (path != null) {
                            return path
                        }
                    } catch (e: Exception) {
                        logError(logTag, "Exception reading file${e.message}")
                    }
                }
                // Path could not be retrieved using ContentResolver, therefore copy file to accessible cache using streams
                val fileName = getFileName(context, uri)
                val cacheDir = getTempDirectory(context)
                // Returns null when no name could be read or no unique file could be created in
                // the cache folder.
                val file = createUniqueFile(fileName, cacheDir)
                // Stays null when the name cannot be read, no unique cache file could be
                // created, or the copy failed and its partial file was removed.
                var newFilePath: String? = null
                file?.let {
                    newFilePath = it.absolutePath
                    saveFileFromUri(context, uri, newFilePath!!)
                    // saveFileFromUri deletes its destination when the copy fails, so a file that
                    // no longer exists here means the copy did not succeed.
                    if (!it.exists()) newFilePath = null
                }
                return newFilePath
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // For "image:42" this yields type "image" and id "42", and the row with _id=42 is
                // looked up in the images table. An unknown type leaves contentUri null, and
                // getDataColumn then returns null.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if (type == imageType) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if (type == videoType) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if (type == "audio") {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Google Photos URIs return their last path segment instead of being queried.
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null,
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * Wraps the whole decode in fromCallable, so the provider is opened only on subscription. The
     * callable returns whatever bitmap was decoded; when none was, it returns null, and RxJava 3
     * delivers that as an error rather than an item. The mimeType argument is not read.
     */
    private fun createThumbnailObservable(
        context: Context,
        thumbnailUri: Uri,
        mimeType: String,
        reqWidth: Int,
        reqHeight: Int,
        kind: Int,
    ): Observable<Bitmap> {
        return Observable.fromCallable<Bitmap> {
            var bitmap: Bitmap? = null
            var parcelFileDescriptor: ParcelFileDescriptor?
            val options = BitmapFactory.Options()
            var cursor: Cursor? = null

            // Sampling options are set only for positive sizes; getThumbnail passes 0 and 0, so
            // thumbnails decode with the default sample size.
            if (reqWidth > 0 && reqHeight > 0) {
                options.inJustDecodeBounds = true
                options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight)
                options.inJustDecodeBounds = false
            }
            if (isMediaUri(thumbnailUri)) {
                Timber.d("Uri for thumbnail: %s", thumbnailUri)
                // Takes the text after the last colon of the last segment: "image:42" gives "42",
                // and ".../media/42" gives "42" as well.
                val idString = thumbnailUri.lastPathSegment?.split(":")?.last()

                try {
                    cursor = context.contentResolver.query(thumbnailUri, null, null, null, null)

                    if (cursor != null) {
                        Timber.d("Cursor size: %x", cursor.count)
                        if (cursor.moveToFirst()) {
                            // The whole URI string is tested for "video" before "image", so a URI
                            // containing both words is treated as video. A non-numeric id makes
                            // toLong throw, and the catch below leaves bitmap null.
                            if (thumbnailUri.toString().contains(videoType)) {
                                idString?.let { mediaId ->
                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                        context.contentResolver,
                                        mediaId.toLong(),
                                        kind,
                                        options,
                                    )
                                }
                            } else if (thumbnailUri.toString().contains(imageType)) {
                                idString?.let { mediaId ->
                                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                        context.contentResolver,
                                        mediaId.toLong(),
                                        kind,
                                        options,
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e("Exception: %s", e.message)
                } finally {
                    cursor?.close()
                }
            } else {
                Timber.d("Not a media uri: %s", thumbnailUri)
                // Drive content is decoded only when DocumentFile reports an image/ or video/ MIME
                // type; for any other type the bitmap stays null.
                if (isGoogleDriveUri(thumbnailUri)) {
                    Timber.d("Google Drive Uri: %s", thumbnailUri)

                    val documentFile = DocumentFile.fromSingleUri(context, thumbnailUri)
                    val documentMimeType = documentFile?.type
                    if ((documentMimeType != null && documentMimeType.startsWith(imageMimePrefix))
                        || (documentFile != null && documentFile.type?.startsWith(videoMimePrefix) == true)
                    ) {
                        Timber.d("Google Drive Uri:" + thumbnailUri + " (Video or Image)")
                        try {
                            parcelFileDescriptor = context.contentResolver.openFileDescriptor(
                                thumbnailUri,
                                readMode,
                            )
                            parcelFileDescriptor?.let { pfd ->
                                val fileDescriptor = pfd.fileDescriptor
                                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                                pfd.close()
                            }
                        } catch (e: IOException) {
                            Timber.e("Exception: %s", e.message)
                        }
                    }
                } else if (thumbnailUri.scheme == fileScheme) {
                    Timber.d("Dropbox or other DocumentsProvider Uri: %s", thumbnailUri)
                    try {
                        parcelFileDescriptor = context.contentResolver.openFileDescriptor(
                            thumbnailUri,
                            readMode,
                        )
                        parcelFileDescriptor?.let { pfd ->
                            val fileDescriptor = pfd.fileDescriptor
                            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                            pfd.close()
                        }
                    } catch (e: IOException) {
                        Timber.e("Exception: %s", e.message)
                    }
                } else {
                    try {
                        parcelFileDescriptor = context.contentResolver.openFileDescriptor(
                            thumbnailUri,
                            readMode,
                        )
                        parcelFileDescriptor?.let { pfd ->
                            val fileDescriptor = pfd.fileDescriptor
                            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                            pfd.close()
                        }
                    } catch (e: IOException) {
                        Timber.e("Exception: %s", e.message)
                    }
                }
            }

            bitmap
        }
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    private fun isLocalFilePath(path: String?): Boolean {
        return path != null && !path.startsWith("http://") && !path.startsWith("https://")
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * True for media-provider document URIs whose last segment mentions image or video, or for any
     * URI whose authority is exactly "media".
     */
    private fun isMediaUri(uri: Uri): Boolean {
        return if (isMediaDocument(uri)) {
            val path = uri.lastPathSegment
            path != null && (path.contains(imageType) || path.contains(videoType))
        } else {
            mediaAuthority == uri.authority
        }
    }

    /**
     * Streams the URI's content into destinationPath through a 1 KB buffer. It overwrites rather
     * than appends. On an IOException while copying or closing, the partial file is deleted. A
     * null input stream leaves behind the empty file that opening the output created.
     */
    private fun saveFileFromUri(context: Context, uri: Uri, destinationPath: String) {
        var inputStream: InputStream? = null
        var os: BufferedOutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            os = BufferedOutputStream(FileOutputStream(destinationPath, false))
            val buf = ByteArray(1024)
            if (inputStream != null) {
                // Write only the bytes actually read in each pass
                var bytesRead = inputStream.read(buf)
                while (bytesRead != -1) {
                    os.write(buf, 0, bytesRead)
                    bytesRead = inputStream.read(buf)
                }
            }
        } catch (e: IOException) {
            logError(logTag, "Error in saveFileFromUri ${e.message}")
            File(destinationPath).delete()
        } finally {
            try {
                inputStream?.close()
                os?.close()
            } catch (ex: IOException) {
                logError(logTag, "Error in saveFileFromUri ${ex.message}")
                File(destinationPath).delete()
            }
        }
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay above the request.
     * For 4000x3000 with a 500x500 request, the halves are 2000 and 1500: size 1 passes, 2 passes
     * (1000, 750), and 4 fails because 500 is not greater than 500, so the result is 4 and the
     * image decodes to 1000x750.
     */
    private fun computeSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight &&
                halfWidth / inSampleSize > reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Creates an empty, uniquely named file in the directory and returns it, or null when the name
     * is unusable, the file cannot be created, or an IOException occurs.
     */
    private fun createUniqueFile(fileName: String?, directory: File): File? {
        if (fileName == null) return null
        // Keeps only the last path element, so "a/b.pdf" becomes "b.pdf".
        val baseName = File(fileName).name
        if (baseName.isEmpty() || baseName == "." || baseName == "..") return null
        var file = File(directory, baseName)

        if (file.exists()) {
            val lastDotIndex = baseName.lastIndexOf('.')
            val name: String
            val extension: String

            // The dot must come after the first character, so "report.pdf" splits into "report"
            // and ".pdf", while ".env" keeps no extension and becomes ".env(1)".
            if (lastDotIndex > 0) {
                name = baseName.substring(0, lastDotIndex)
                extension = baseName.substring(lastDotIndex)
            } else {
                name = baseName
                extension = ""
            }

            var index = 0
            // If "report.pdf" exists, this tries "report(1).pdf", then "report(2).pdf", and so on
            // until a name is free.
            while (file.exists()) {
                index++
                val newFileName = "$name($index)$extension"
                file = File(directory, newFileName)
            }
        }

        return try {
            // Rejects a file whose resolved parent is not the cache directory itself, so the copy
            // can only land directly inside it.
            if (file.canonicalFile.parentFile != directory.canonicalFile) {
                null
            } else if (file.createNewFile()) {
                file
            } else {
                null
            }
        } catch (e: IOException) {
            null
        }
    }

    fun getFileFromUri(context: Context, uri: Uri?): File? {
        uri?.let {
            val filePath = getPathFromUri(context, it)
            if (isLocalFilePath(filePath)) {
                return filePath?.let { path -> File(path) }
            }
        }
        return null
    }

    fun getFileTypeIcon(mimeType: String?): Int {
        // Null and "url" both map to the link icon, jpg and jpeg share one icon, and any other
        // type gets the red error icon.
        return if (mimeType == null) return R.drawable.ic_file_type_link
        else when (mimeType) {
            "application/pdf" -> R.drawable.ic_file_type_pdf
            "application/msword" -> R.drawable.ic_file_type_doc
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> R.drawable.ic_file_type_docx
            "application/vnd.ms-excel" -> R.drawable.ic_file_type_xls
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> R.drawable.ic_file_type_xlss
            "application/vnd.ms-powerpoint" -> R.drawable.ic_file_type_ppt
            "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> R.drawable.ic_file_type_pptx
            "text/plain" -> R.drawable.ic_file_type_txt
            "text/csv" -> R.drawable.ic_file_type_csv
            "image/jpg" -> R.drawable.ic_file_type_jpg
            "image/jpeg" -> R.drawable.ic_file_type_jpg
            "image/png" -> R.drawable.ic_file_type_png
            "url" -> R.drawable.ic_file_type_link
            else -> R.drawable.ic_error_red
        }
    }

    @SuppressLint("Recycle")
    fun getAttachmentItem(uri: Uri, context: Context): AttachmentsItem? {
        var attachment: AttachmentsItem? = null
        try {
            uri.apply {
                // Reads the display name and size from the first row. A null cursor or an empty
                // result leaves the returned item null.
                context.contentResolver.query(
                    this,
                    null,
                    null,
                    null,
                    null,
                    null,
                ).use { returnCursor ->
                    if (returnCursor != null) {
                        if (returnCursor.moveToFirst()) {
                            val cursorIndex =
                                returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            val fileName = returnCursor.getString(cursorIndex)
                            attachment = AttachmentsItem(
                                fileName = fileName,
                            )
                            val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                            // A missing size value is stored as 0.0 rather than left unset.
                            val fileSize =
                                if (returnCursor.isNull(sizeIndex)) {
                                    0.0
                                } else {
                                    returnCursor.getDouble(sizeIndex)
                                }
                            attachment?.fileSize = fileSize
                        }
                    } else {
                        Timber.e("Cursor is null")
                    }
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException from a third-party provider is shown as a toast and the method
            // returns null. Other exceptions are not caught here.
            Timber.e("Third party file explorer security exception ${e.message}")

            Toast.makeText(
                context,
                context.getString(R.string.error_retrieving_file),
                Toast.LENGTH_LONG,
            ).show()
        }
        return attachment
    }

    /**
     * Sizes of 1024 bytes or less leave result at 0 and give "(0 KB)". Each later step divides by
     * 1024 again only while the value stays above 1024. For example, 1,572,864 bytes gives 1536
     * KB, then 1.5 MB, printed as "(1.5 MB)" with at most one decimal.
     */
    fun formatFileSize(bytes: Double): String {
        val decimalFormat = DecimalFormat("###.#")
        val byteDenominator = 1024.0
        var result = 0f
        var suffix = " KB"
        if (bytes > byteDenominator) {
            result = (bytes / byteDenominator).toFloat()
            suffix = " KB"
        }
        if (result > byteDenominator) {
            result /= byteDenominator.toFloat()
            suffix = " MB"
        }
        if (result > byteDenominator) {
            result /= byteDenominator.toFloat()
            suffix = " GB"
        }
        var sizeText = decimalFormat.format(result)
        sizeText = "($sizeText$suffix)"
        return sizeText
    }

    fun getThumbnail(
        context: Context,
        data: Uri,
        fileType: String,
    ): Observable<Bitmap> {
        // Requests mini-kind thumbnails with no target size.
        return createThumbnailObservable(
            context,
            data,
            fileType,
            0,
            0,
            MediaStore.Images.Thumbnails.MINI_KIND,
        )
    }

    /**
     * Also true for video/mp4, because it checks mediaMimeTypes; null gives false.
     */
    fun isAudioType(type: String?): Boolean {
        return mediaMimeTypes.contains(type)
    }

    fun isAllowedType(type: String?): Boolean {
        return allowedMimeTypes.contains(type)
    }

    fun isDocumentType(type: String?): Boolean {
        return documentMimeTypes.contains(type)
    }

    fun isDocsWithZipType(type: String?): Boolean {
        return docsWithZipMimeTypes.contains(type)
    }

    fun isGoogleDriveUri(uri: Uri): Boolean {
        return "com.google.android.apps.docs.storage" == uri.authority
    }

    fun isWordOrPdfType(type: String?): Boolean {
        return wordPdfMimeTypes.contains(type)
    }

    fun isImageType(type: String?): Boolean {
        return imageMimeTypes.contains(type)
    }

    /**
     * Copies the file into the device image gallery under its own name with no description, and
     * returns the string the MediaStore call gives back.
     */
    fun insertImageIntoGallery(context: Context, file: File): String {
        return MediaStore.Images.Media.insertImage(
            context.contentResolver,
            file.absolutePath,
            file.name,
            null,
        )
    }

    fun getAudioPickerIntent(allowMultiple: Boolean = false): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "audio/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }
    }

    fun getFilePickerIntent(allowMultiple: Boolean, listOfAllowedFileTypes: Array<String>): Intent {
        val allowedFileTypes =
            if (listOfAllowedFileTypes.size == 1) {
                listOfAllowedFileTypes[0]
            } else {
                "*/*"
            }

        return Intent(Intent.ACTION_GET_CONTENT)
            .apply {
                type = allowedFileTypes

                if (listOfAllowedFileTypes.isNotEmpty()) {
                    putExtra(Intent.EXTRA_MIME_TYPES, listOfAllowedFileTypes)
                }

                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            }
    }

    fun getImagePickerIntent(
        allowMultiple: Boolean = false,
        listOfAllowedFileTypes: Array<String> = arrayOf("image/*"),
    ): Intent {
        val allowedFileTypes =
            if (listOfAllowedFileTypes.size == 1) {
                listOfAllowedFileTypes[0]
            } else {
                "image/*"
            }

        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .apply {
                type = allowedFileTypes

                if (listOfAllowedFileTypes.isNotEmpty()) {
                    putExtra(Intent.EXTRA_MIME_TYPES, listOfAllowedFileTypes)
                }

                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            }
    }

    fun getVideoPickerIntent(allowMultiple: Boolean = false): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "video/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }
    }

    fun clearCacheDirectory(context: Context) {
        val cacheFileDirectory = File(context.cacheDir, cacheDirName)
        if (cacheFileDirectory.isDirectory) {
            // Deletes only the direct children of the cache subfolder, which is where
            // createUniqueFile places its copies; a child that is a non-empty directory is not
            // removed.
            val children: Array<String> = cacheFileDirectory.list()
            children.forEach { fileName ->
                File(cacheFileDirectory, fileName).delete()
            }
        }
    }
}
