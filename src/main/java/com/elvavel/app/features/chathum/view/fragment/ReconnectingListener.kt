package com.elvavel.app.features.chathum.view.fragment

import io.socket.emitter.Emitter

/**
 * Logs the socket reconnecting event.
 */
internal object ReconnectingListener : Emitter.Listener {

    override fun call(vararg args: Any?) {
        t.a.a.d("EVENT_RECONNECTING")
    }
}
