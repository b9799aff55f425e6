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
import p.c0
import p.j0
import p.m_2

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
     * Stays null until setAuthenticator is called. Clients built while it is null have no
     * authenticator.
     */
    private var authenticator: TokenAuthenticator? = null

    @Suppress("DEPRECATION")
    fun c0.a.enableTls12() = apply {
        // enable only for android from 4.4 till 5.0
        if (Build.VERSION.SDK_INT in 19..21) {
            try {
                val factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm()
                )

                factory.init(null as KeyStore?)

                val trustManagers = factory.trustManagers
                // Requires exactly one trust manager, and it must be an X509TrustManager. If not,
                // check throws, the catch logs it, and the builder keeps its earlier settings.
                check(
                    !(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)
                ) { "Unexpected default trust managers:" + trustManagers.contentToString() }

                val trustManager = trustManagers[0] as X509TrustManager


                val sc = SSLContext.getInstance(j0.TLS_1_2.f())
                // Null arguments select the platform default key managers, trust managers and
                // randomness.
                sc.init(null, null, null)
                O(Tls12SocketFactory(sc.socketFactory), trustManager)
                val cs = m_2.a(m_2.g).apply { f(j0.TLS_1_2) }
                    .a()
                val specs = mutableListOf<m_2>()
                specs.add(cs)
                specs.add(m_2.h)
                specs.add(m_2.i)
                g(specs)
            } catch (exc: Exception) {
                // Any failure in this block is only logged. The builder is still returned and
                // used.
                t.a.a.c(exc, "Error while setting TLS 1.2")
            }
        }
    }

    /**
     * enableTls12 runs after the other settings. So on API 19 to 21, its g(...) call comes after
     * the one made here.
     */
    fun buildClient(): c0 {
        val cs = m_2.a(m_2.g)
            .apply { f(j0.TLS_1_2, j0.TLS_1_3) }
            .a()


        return c0.a()
            .apply {
                g(Collections.singletonList(cs))
                // The same timeout value in seconds is used for both calls.
                N(networkTimeout.timeoutSeconds(), TimeUnit.SECONDS)
                f(networkTimeout.timeoutSeconds(), TimeUnit.SECONDS)
                b(StethoInterceptor())
                b(networkInterceptor)
                a(loggerModule.loggingInterceptor())
                authenticator?.let { c(it) }
            }
            .enableTls12()
            .d()
    }

    fun setAuthenticator(networkAuthenticator: TokenAuthenticator) {
        this.authenticator = networkAuthenticator
    }
}
