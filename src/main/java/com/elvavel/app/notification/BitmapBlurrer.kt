/*
 * Produces a blurred copy of a bitmap by enlarging it, cropping its top-left region and running
 * RenderScript's intrinsic blur over that crop.
 */
package com.elvavel.app.notification

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BitmapBlurrer {
    private const val SCALE_FACTOR = 2.0f
    private const val BLUR_RADIUS = 15.5f
    fun blur(context: Context, image: Bitmap): Bitmap {
        // Doubled and rounded: a 720x400 source becomes 1440x800. The scaled size must reach at
        // least 1440x720 for the crop below.
        val width = Math.round(image.width * SCALE_FACTOR)
        val height = Math.round(image.height * SCALE_FACTOR)
        // scaled up, then cropped to a fixed 1440x720 area
        val inputBitmap = Bitmap.createBitmap(
            Bitmap.createScaledBitmap(image, width, height, false),
            0,
            0,
            1440,
            720
        )
        // Same-size copy that serves only as the output buffer; copyTo overwrites its pixels.
        val outputBitmap = Bitmap.createBitmap(inputBitmap)

        val rsScript = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript))
        val allIn = Allocation.createFromBitmap(rsScript, inputBitmap)
        val allOut = Allocation.createFromBitmap(rsScript, outputBitmap)
        blurScript.setRadius(BLUR_RADIUS)
        blurScript.setInput(allIn)
        blurScript.forEach(allOut)
        allOut.copyTo(outputBitmap)
        // Native resources are released only after copyTo has moved the result into outputBitmap.
        allIn.destroy()
        allOut.destroy()
        blurScript.destroy()
        rsScript.destroy()
        return outputBitmap
    }
}
