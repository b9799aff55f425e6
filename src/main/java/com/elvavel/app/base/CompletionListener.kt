package com.elvavel.app.base

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * Adapts a Kotlin lambda to InstallStateUpdatedListener by forwarding each onStateUpdate() call unchanged.
 */
internal class CompletionListener constructor(private val callback: (InstallState) -> Unit): InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        callback(state)
    }
}
