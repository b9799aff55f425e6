/*
 * Makes Glide fetch GlideUrl images through OkHttp with a client built by the app's HTTP client
 * holder. This replaces Glide's default loader for that model. Manifest parsing is off, so Glide
 * does not look for modules declared in the manifest.
 */
package com.elvavel.app.base.view.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.elvavel.app.AppController
import java.io.InputStream

class CustomGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

        val client = AppController.instance.mHttpClient.buildClient()

        val factory = com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client)

        glide.registry.replace(GlideUrl::class.java, InputStream::class.java, factory)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
