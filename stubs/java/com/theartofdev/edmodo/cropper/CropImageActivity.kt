// Stand-in for the android-image-cropper library (com.theartofdev.edmodo:android-image-cropper),
// which no registry here serves. Written from the app's callers; only what they use.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.FileOutputStream

/**
 * Cuts the largest centred area of the requested aspect ratio (the whole image when none was
 * given) out of the source image, saves it as a JPEG in the cache folder and returns its uri.
 * Needs an <activity> entry in the manifest.
 */
class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source: Uri? = intent.getParcelableExtra(CropImage.EXTRA_SOURCE)
        val options: CropImage.Options = intent.getParcelableExtra(CropImage.EXTRA_OPTIONS) ?: CropImage.Options()
        val result = try {
            val bitmap = contentResolver.openInputStream(source ?: throw IllegalArgumentException("No image to crop"))
                .use { BitmapFactory.decodeStream(it) } ?: throw IllegalArgumentException("Not an image: $source")
            var width = bitmap.width
            var height = bitmap.height
            if (options.aspectRatioX > 0 && options.aspectRatioY > 0) {
                if (width * options.aspectRatioY > height * options.aspectRatioX) {
                    width = height * options.aspectRatioX / options.aspectRatioY
                } else {
                    height = width * options.aspectRatioY / options.aspectRatioX
                }
            }
            val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT, CropImage.ActivityResult(source, Uri.fromFile(file), null)))
        } catch (e: Exception) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                Intent().putExtra(CropImage.EXTRA_RESULT, CropImage.ActivityResult(source, null, e)))
        }
        finish()
    }
}
