/*
 * Builds one Retrofit instance on first use. It combines Gson conversion, the provided base URL,
 * the RxJava3 and ResponseInterceptor call adapters, main-thread callbacks and the OkHttp client
 * from the stored HttpClient2. getRetrofit and networkClient both return that same instance.
 * setHttpClient must run before the first access, because the lazy block reads mHttpClient. Calls
 * to it made after the build do not change the built instance.
 */
package com.elvavel.app.resource

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class ApiClient constructor(private val gsonProvider: GsonProvider, private val baseUrl: BaseUrlProvider) {
    private lateinit var mHttpClient: HttpClient2

    private val retrofitLazy: Lazy<Retrofit>

    fun getRetrofit(): Retrofit {
        return retrofitInstance()
    }

    /** The Retrofit instance under the name ServiceFactory reads. */
    val networkClient: Retrofit get() = retrofitInstance()

    fun setHttpClient(httpClient: HttpClient2) {
        this.mHttpClient = httpClient
    }

    private fun retrofitInstance(): Retrofit {
        return retrofitLazy.value
    }

    init {
        retrofitLazy = lazy {
            Retrofit.Builder()
                    .apply {
                        addConverterFactory(GsonConverterFactory.create(gsonProvider.gson()))
                    }.apply {
                        baseUrl(baseUrl.apiUrl())
                    }.apply {
                        addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    }.apply {
                        // Retrofit asks call adapter factories in the order they were added, so
                        // the RxJava3 factory is tried before this one.
                        addCallAdapterFactory(ResponseInterceptor())
                    }.apply {
                        // Callbacks on the main thread, as Retrofit answers them on a device.
                        callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    }.apply {
                        client(mHttpClient.buildClient())
                    }.build()
        }
    }
}
