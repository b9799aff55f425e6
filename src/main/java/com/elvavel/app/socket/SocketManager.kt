/*
 * Lazily builds one socket.io Socket against SocketConfig's base URL and removes its listeners on
 * disconnect.
 */
package com.elvavel.app.socket

import com.elvavel.app.socket.api.SocketProvider
import io.socket.client.IO
import io.socket.client.Socket
import timber.log.Timber
import java.net.URISyntaxException

class SocketManager {
    private var socket: Socket? = null
    private val logTag = SocketProvider::class.java.simpleName
    lateinit var mElvavelSocketProviderConfig: SocketConfig
    /**
     * Returns the cached socket. On a malformed URL it logs and returns null, then tries again on
     * the next call.
     */
    fun getSocket(): Socket? {
        if (socket == null) {
            try {
                // socket.io connection options
                val options = IO.Options()
                options.reconnectionAttempts = 3
                options.path = "/api/mobile/maria-hill/socket.io"
                socket = IO.socket(mElvavelSocketProviderConfig.getBaseUrl(), options)
            } catch (e: URISyntaxException) {
                Timber.tag(logTag).i(e, "Exception in Server url")
            }
        }
        return socket
    }

    fun disconnect() {
        // off removes all listeners. The field is kept, so a later getSocket returns this same
        // instance.
        socket?.off()
        socket?.disconnect()
    }

}
