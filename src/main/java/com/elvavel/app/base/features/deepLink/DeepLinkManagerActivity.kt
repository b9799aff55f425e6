/*
 * Trampoline activity that turns an incoming deep link into a screen launch. It first checks app
 * health and any pending landing page, then registers three callbacks on the injected
 * UriIntentMapper and hands it the intent and login state. The callbacks either start an activity
 * and finish, open a custom tab with a web-view fallback, or start an activity while staying open.
 */
package com.elvavel.app.base.features.deepLink

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.customtabs.CustomTabsHelper
import com.elvavel.app.features.userprofile.view.activity.WelcomeAboardActivity
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject
import timber.log.Timber

class DeepLinkManagerActivity : BaseActivity(logTag) {

	private companion object {
		val logTag: String = DeepLinkManagerActivity::class.java.simpleName
	}

	@Inject
	lateinit var mMapper: UriIntentMapper

	@Inject
	lateinit var mCustomPreference: PreferenceStore<Any>

	private fun openWelcomeAboard() {
		this.startActivity(Intent(this, WelcomeAboardActivity::class.java))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (!AppController.getInstance().isHealthy) {
			Toast.makeText(this, getString(R.string.error_application_enc_dec_not_allowed), Toast.LENGTH_LONG).show()
			onBackPressed()
			return
		}

		try {
			// Logged in means only that a non-empty access token is stored.
			val isLoggedIn = mCustomPreference.getString("accesstoken").isNotEmpty()
			val landingPage = mCustomPreference.getString("landingPage")
			// These landing pages win over any deep link: the link is dropped and the welcome
			// screen opens instead.
			if (landingPage == "RESET_PASSWORD" || landingPage == "WELCOME_ABOARD") {
				openWelcomeAboard()
				finish()
				return
			}

			mMapper.setListeners(
					{
						// FORWARD_RESULT passes any result a caller expected from this trampoline
						// on to the started activity, so finishing here loses nothing.
						val intent = it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
						startActivity(intent)
						finish()
					},
					{ tabIntent ->
						intent?.extras?.let { bundle -> tabIntent.intent.putExtras(bundle) }
						CustomTabsHelper.launchUrl(this@DeepLinkManagerActivity, tabIntent, intent?.data, WebViewLinkHandler())
					},
					{ startActivity(it) }
			)

			if (intent != null) {
				mMapper.routeUri(this, intent, isLoggedIn)
			} else {
				Toast.makeText(this, R.string.invalid_deep_link_url, Toast.LENGTH_SHORT).show()
			}
		} catch (e: Exception) {
			Toast.makeText(this, R.string.invalid_deep_link_url, Toast.LENGTH_SHORT).show()
			Timber.e("Invalid URI: $e")
			onBackPressed()
		}
	}

	override fun getScreenName(): String? = "Deep Link Manager"
}
