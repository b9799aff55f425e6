/*
 * Implements the custom-tabs fallback by opening the given URI with a plain ACTION_VIEW intent.
 */
package com.elvavel.app.base.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elvavel.app.base.customtabs.CustomTabsHelper

class UriLauncher : CustomTabsHelper.FallbackListener {
  override fun openFallback(context: Context, uri: Uri?) {
    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
  }
}
