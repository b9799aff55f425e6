package com.elvavel.app.socket

import com.elvavel.app.socket.api.SocketProvider
import java.net.URISyntaxException

class SocketManager {
    private var socket: l.b.b.e_2? = null
    private val logTag = SocketProvider::class.java.simpleName
    lateinit var mElvavelSocketProviderConfig: SocketConfig
    /**
     * Creates the socket on the first call and reuses it afterwards. If the URL is rejected, this
     * returns null and creation is tried again on the next call.
     */
    fun getSocket(): l.b.b.e_2? {
        if (socket == null) {
            try {
                // socket.io connection options
                val options = l.b.b.b.a()
                options.s = 3
                options.b = "/api/mobile/maria-hill/socket.io"
                socket = l.b.b.b.b(mElvavelSocketProviderConfig.getBaseUrl(), options)
            } catch (e1: URISyntaxException) {
                t.a.a.b(logTag, "Exception in Server url $e1")
            }
        }
        return socket
    }

    fun disconnect() {
        socket?.b()
        socket?.B()
    }

}
