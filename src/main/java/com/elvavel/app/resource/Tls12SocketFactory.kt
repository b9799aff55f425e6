/*
 * Wraps another SSLSocketFactory so that every socket it creates, through any overload, has TLS
 * 1.2 added to its enabled protocols. Cipher suite queries go straight to the delegate.
 * HttpClient2 installs it on API 19 to 21.
 */
package com.elvavel.app.resource

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.TlsVersion

class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    companion object {
        private val trustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        }
    }

    /**
     * Appends rather than replaces, so protocols already enabled stay on; sockets that are not
     * SSLSocket pass through untouched.
     */
    private fun Socket.withTls12(): Socket = when (this) {
        is SSLSocket -> apply {
            enabledProtocols = enabledProtocols + TlsVersion.TLS_1_2.javaName
        }

        else -> this
    }

    /**
     * This overload layers TLS over the existing socket s; autoClose decides whether closing the
     * TLS socket also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean) =
        delegate.createSocket(s, host, port, autoClose).withTls12()

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(host: String, port: Int) =
        delegate.createSocket(host, port).withTls12()

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) =
        delegate.createSocket(host, port, localHost, localPort).withTls12()

    override fun createSocket(host: InetAddress, port: Int) =
        delegate.createSocket(host, port).withTls12()

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ) = delegate.createSocket(address, port, localAddress, localPort).withTls12()
}
