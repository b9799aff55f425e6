package com.elvavel.app.features.chathum.view.fragment

import io.socket.emitter.Emitter

/**
 * Logs the socket connecting event.
 */
internal object ConnectingListener : Emitter.Listener {

    override fun call(vararg args: Any?) {
        t.a.a.d("EVENT_CONNECTING")
    }
}
