package com.elvavel.app.features.chathum.view.fragment

import io.socket.emitter.Emitter
import timber.log.Timber

/**
 * Logs the socket connecting event.
 */
internal object ConnectingListener : Emitter.Listener {

    override fun call(vararg args: Any?) {
        Timber.e("EVENT_CONNECTING")
    }
}
