/*
 * Fallback for failed custom-tab launches: it passes the URI as a string extra to the in-app web
 * view, which is started from the given context.
 */
package com.elvavel.app.base.features.deepLink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elvavel.app.base.customtabs.CustomTabsHelper
import com.elvavel.app.base.view.activity.WebViewActivity

class WebViewLinkHandler : CustomTabsHelper.FallbackListener {
	override fun openFallback(context: Context, uri: Uri?) {
		// Opens the given URI in the in-app web view
		val intent = Intent(context, WebViewActivity::class.java).putExtra("EXTRA_URL", uri.toString())
		context.startActivity(intent)
	}
}
