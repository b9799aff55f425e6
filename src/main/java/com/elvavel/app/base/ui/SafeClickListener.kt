/*
 * Drops clicks that come less than minIntervalMs after the last accepted one; only accepted clicks
 * reset the timer, which is measured on the monotonic elapsedRealtime clock.
 */
package com.elvavel.app.base.ui

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var minIntervalMs: Int,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < minIntervalMs) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
