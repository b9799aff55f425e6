/*
 * Builds OkHttp clients from injected timeout, logging and header parts, plus an optional
 * authenticator. buildClient() sets a TLS 1.2/1.3 connection spec and NetworkTimeout's seconds for
 * the read and connect timeouts. It adds the Stetho and header interceptors at network level and
 * the logging interceptor at application level, then the authenticator if setAuthenticator has
 * already run. The enableTls12 extension runs last and, only on API 19 to 21, swaps in a TLS 1.2
 * socket factory and a TLS 1.2-only spec.
 */
package com.elvavel.app.resource

import android.content.Context
import android.os.Build
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.elvavel.app.preference.PreferenceStore
import java.security.KeyStore
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import timber.log.Timber

/**
 * Base HTTP client class.
 */
open class HttpClient2(
    private val networkTimeout: NetworkTimeout,
    private val loggerModule: LoggerModule,
    cache: ContextGuard,
    context: Context,
    customPreference: PreferenceStore<Any>,
    private val networkInterceptor: HeaderInterceptor
) {
    /**
     * Null until setAuthenticator runs; buildClient reads it only while building, so setting it
     * later affects only clients built afterwards.
     */
    private var authenticator: TokenAuthenticator? = null

    @Suppress("DEPRECATION")
    fun OkHttpClient.Builder.enableTls12() = apply {
        // enable only for android from 4.4 till 5.0
        if (Build.VERSION.SDK_INT in 19..21) {
            try {
                val factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm()
                )

                // A null KeyStore initialises the factory with the system default trust store.
                factory.init(null as KeyStore?)

                val trustManagers = factory.trustManagers
                // Throws IllegalStateException unless there is exactly one trust manager and it is
                // an X509TrustManager; the catch below logs this before anything is set, so the
                // builder keeps its earlier settings.
                check(
                    !(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)
                ) { "Unexpected default trust managers:" + trustManagers.contentToString() }

                val trustManager = trustManagers[0] as X509TrustManager


                val sc = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName)
                // Null key managers, trust managers and random source make the provider use its
                // defaults.
                sc.init(null, null, null)
                sslSocketFactory(Tls12SocketFactory(sc.socketFactory), trustManager)
                // Replaces the spec set in buildClient with one limited to TLS 1.2, so these
                // devices do not offer TLS 1.3.
                val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).apply { tlsVersions(TlsVersion.TLS_1_2) }
                    .build()
                val specs = mutableListOf<ConnectionSpec>()
                specs.add(cs)
                connectionSpecs(specs)
            } catch (exc: Exception) {
                Timber.e(exc, "Error while setting TLS 1.2")
            }
        }
    }

    /**
     * enableTls12 runs after the other settings. So on API 19 to 21, its connectionSpecs(...) call comes after
     * the one made here.
     */
    fun buildClient(): OkHttpClient {
        val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .apply { tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3) }
            .build()


        return OkHttpClient.Builder()
            .apply {
                connectionSpecs(Collections.singletonList(cs))
                readTimeout(networkTimeout.timeoutSeconds(), TimeUnit.SECONDS)
                connectTimeout(networkTimeout.timeoutSeconds(), TimeUnit.SECONDS)
                addNetworkInterceptor(StethoInterceptor())
                addNetworkInterceptor(networkInterceptor)
                addInterceptor(loggerModule.loggingInterceptor())
                // Set only when setAuthenticator ran before this call; otherwise no authenticator
                // is configured here.
                this@HttpClient2.authenticator?.let { authenticator(it) }
            }
            .enableTls12()
            .build()
    }

    fun setAuthenticator(networkAuthenticator: TokenAuthenticator) {
        this.authenticator = networkAuthenticator
    }
}
