/*
 * Builds a new Gson on each call, with NullFieldAdapterFactory registered.
 */
package com.elvavel.app.resource

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider {
    fun gson(): Gson = GsonBuilder()
        .registerTypeAdapterFactory(NullFieldAdapterFactory())
        .create()
}
