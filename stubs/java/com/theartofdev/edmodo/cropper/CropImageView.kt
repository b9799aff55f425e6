// Stand-in for the android-image-cropper library (com.theartofdev.edmodo:android-image-cropper),
// which no registry here serves. Written from the app's callers; only what they use.
package com.theartofdev.edmodo.cropper

object CropImageView {
    /** The shape the cropped image is meant to be shown in. */
    enum class CropShape { RECTANGLE, OVAL }
}
