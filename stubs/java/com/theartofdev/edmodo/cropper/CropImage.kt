// Stand-in for the android-image-cropper library (com.theartofdev.edmodo:android-image-cropper),
// which no registry here serves. Written from the app's callers; only what they use.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Crops a picked image: CropImage.activity(uri).setAspectRatio(x, y).start(activity) opens
 * CropImageActivity, which cuts the largest centred area of that aspect ratio out of the image and
 * answers under CROP_IMAGE_ACTIVITY_REQUEST_CODE; getActivityResult reads the answer.
 */
object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    internal const val EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS"
    internal const val EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult? = data?.getParcelableExtra(EXTRA_RESULT)

    @Parcelize
    data class Options(
        var cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE,
        var aspectRatioX: Int = 0,
        var aspectRatioY: Int = 0
    ) : Parcelable

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private val options = Options()

        fun setCropShape(shape: CropImageView.CropShape): ActivityBuilder = apply { options.cropShape = shape }

        fun setAspectRatio(x: Int, y: Int): ActivityBuilder = apply {
            options.aspectRatioX = x
            options.aspectRatioY = y
        }

        fun getIntent(activity: Activity): Intent = Intent(activity, CropImageActivity::class.java)
            .putExtra(EXTRA_SOURCE, source)
            .putExtra(EXTRA_OPTIONS, options)

        fun start(activity: Activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    /** The cropped image (uri) or what went wrong (error). */
    @Parcelize
    class ActivityResult(val originalUri: Uri?, val uri: Uri?, val error: Exception?) : Parcelable
}
