package com.elvavel.app.features.chathum.view.fragment

import io.socket.emitter.Emitter
import timber.log.Timber

/**
 * Logs the socket reconnecting event.
 */
internal object ReconnectingListener : Emitter.Listener {

    override fun call(vararg args: Any?) {
        Timber.e("EVENT_RECONNECTING")
    }
}
