/*
 * Supplies the HttpClient during construction, so the lazy Retrofit build finds one set.
 */
package com.elvavel.app.resource

class DefaultApiClient constructor(httpClient: HttpClient, gsonProvider: GsonProvider, baseUrl: BaseUrlProvider) : ApiClient(gsonProvider, baseUrl) {
    init {
        setHttpClient(httpClient)
    }
}
