package com.elvavel.app.base.features.expendablefab

import android.view.View

/**
 * Turns an expand arrow (or a fab) to show an open or closed state: rotateFab turns it to the
 * given angle when [rotate] is true, rotateBack returns it to 0 degrees. Both return [rotate].
 */
object ViewAnimation {
    private const val DURATION_MS = 200L

    @JvmStatic
    fun rotateFab(view: View, degrees: Float, rotate: Boolean): Boolean {
        view.animate().setDuration(DURATION_MS).rotation(if (rotate) degrees else 0f)
        return rotate
    }

    @JvmStatic
    fun rotateBack(view: View, rotate: Boolean): Boolean {
        view.animate().setDuration(DURATION_MS).rotation(0f)
        return rotate
    }
}
