/*
 * Adds a TokenAuthenticator to the base client by storing it in init, so it is set before any
 * buildClient() call on this instance attaches it.
 */
package com.elvavel.app.resource

import android.content.Context
import com.elvavel.app.preference.PreferenceStore

class HttpClient(
    networkAuthenticator: TokenAuthenticator,
    networkTimeout: NetworkTimeout,
    loggerModule: LoggerModule,
    cache: ContextGuard,
    context: Context,
    customPreference: PreferenceStore<Any>,
    networkInterceptor: HeaderInterceptor,

    ) : HttpClient2(networkTimeout, loggerModule, cache, context, customPreference, networkInterceptor) {
    init {
        setAuthenticator(networkAuthenticator)
    }
}
