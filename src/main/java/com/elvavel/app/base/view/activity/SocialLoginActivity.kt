/*
 * Runs a social sign-in: it builds a provider login URL whose redirect carries a URL-encoded JSON
 * with the client id and an app deep link, then opens that URL in a Custom Tab when the provider
 * is "Google" and in the embedded WebView otherwise. The WebView client takes over every
 * navigation, passing "exampleapp" links to handleDeepLink and reloading every other link in the
 * same WebView. Deep links delivered through onNewIntent go to handleDeepLink as well, with no
 * WebView. A tokenData result starts UserSessionFetchActivity in a fresh task, and an error result
 * is returned to the caller before finishing. The Custom Tabs service is bound in onCreate and
 * unbound in onDestroy.
 */
package com.elvavel.app.base.view.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.links.UriLauncher
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.usersession.UserSessionFetchActivity
import com.elvavel.app.base.customtabs.CustomTabsHelper
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AesDecryptor
import com.elvavel.app.utils.KeyStoreCrypto
import com.elvavel.app.utils.SessionTokens

import java.net.URLEncoder
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_social_login.*

import org.json.JSONObject

import timber.log.Timber

class SocialLoginActivity : BaseActivity("SocialLoginActivity") {

    /**
     * When true, the next onResume clears the flag and finishes this activity.
     */
    private var finishOnResume = false

    /**
     * Read lazily from the launching intent's "authprovider" extra; it titles the toolbar, chooses
     * between the Custom Tab and the WebView, and forms the upper-cased provider segment of the
     * login URL, so a null value means no login page is loaded.
     */
    private val mAuthProvider: String? by lazy { intent.getStringExtra("authprovider") }

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var baseUrlProvider: BaseUrlProvider

    @Inject
    lateinit var mCustomTabActivityHelper: CustomTabsHelper

    @Inject
    lateinit var keyStoreCrypto: KeyStoreCrypto

    override fun getScreenName(): String? {
        return "Login WebView"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_social_login)
        // Bound before bindViews may launch a Custom Tab; onDestroy releases this binding.
        mCustomTabActivityHelper.bindCustomTabsService(this)
        setupToolbar()
        bindViews()
    }

    private fun setupToolbar() {
        toolbar.title = mAuthProvider
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    @Inject
    lateinit var mEncryption: AesDecryptor

    /**
     * A URI containing "tokenData" anywhere is handled as a login result even if it also contains
     * "error". Everything after the first "=" of the query is used, so
     * "tokenData=abc" passes "abc" to decrypt.
     */
    private fun handleDeepLink(webView: WebView?, uri: Uri) {
        if (uri.toString().contains("tokenData")) {
            val intent = Intent(this, UserSessionFetchActivity::class.java)

            // uri.query is the query part only, or null when the link has none.
            var encodedTokenData = uri.query

            if (encodedTokenData != null) {
                // Without any "=", substringAfter returns the whole query, so that whole string is
                // decrypted.
                encodedTokenData = encodedTokenData.substringAfter("=")
                // A null query starts the session screen without a "tokenData" extra.
                intent.putExtra("tokenData", mEncryption.decrypt(encodedTokenData))
            }

            clearWebViewCache(webView)
            // CLEAR_TASK with NEW_TASK drops this activity and the rest of its task, so back
            // navigation cannot return to the login page.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else if (uri.toString().contains("error")) {
            val intent = Intent()

            val query = uri.query

            if (query != null) {
                // Takes the text between the first and second "=", so "error=denied" gives
                // "denied" and "error=a=b" gives only "a".
                intent.putExtra("error", query.split("=")[1])
            }

            clearWebViewCache(webView)
            // The error case also uses RESULT_OK; the message travels only in the "error" extra.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun bindViews() {

        // If ClientId is not there then fetch it
        if (mCustomPreference.getString("clientid").isEmpty()) {
            helper.initClientId()
        }

        val jsonObject = JSONObject()
        jsonObject.put("clientId", SessionTokens.clientId)
        jsonObject.put("appUrl", "exampleapp://app.example/dashboard/")

        // Encoding makes the JSON a single query value, with braces, quotes and colons turned into
        // %XX escapes.
        val encodedUrl = URLEncoder.encode(jsonObject.toString(), "UTF-8")

        wb_social_login.settings.javaScriptEnabled = true
        wb_social_login.settings.setAppCacheEnabled(false)
        wb_social_login.webViewClient = object : WebViewClient() {
            private fun handleUri(webView: WebView, uri: Uri) {
                // Only links with this scheme are treated as login results; everything else stays
                // in the WebView.
                if (uri.scheme == "exampleapp") {
                    handleDeepLink(webView, uri)
                } else {
                    // Loading the link here while returning true keeps all navigation inside this
                    // WebView instead of handing it to another app.
                    webView.loadUrl(uri.toString())
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The WebView stays hidden until a page finishes, and the progress bar is shown in
                // its place.
                progress_bar_webView.visibility = View.GONE
                wb_social_login.visibility = View.VISIBLE
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, facIcon: Bitmap?) {
                progress_bar_webView.visibility = View.VISIBLE
                // INVISIBLE keeps the WebView's layout space, so the screen does not jump between
                // loads.
                wb_social_login.visibility = View.INVISIBLE
                super.onPageStarted(view, url, facIcon)
            }

            override fun onReceivedSslError(
                view: WebView?,
                sslErrorHandler: SslErrorHandler?,
                sslError: SslError?
            ) {
                // Proceed only for error code -1; any other SSL error cancels the load
                if (sslError != null && sslError.primaryError == -1) {
                    sslErrorHandler?.proceed()
                } else {
                    logInfo("SocialLoginActivity", "SSl error in WebView $sslError")
                    sslErrorHandler?.cancel()
                }
            }

            // String overload, used on versions before N.
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                val uri: Uri = Uri.parse(url)
                handleUri(webView, uri)
                return true
            }

            // Request overload, used from N; both overloads return true because handleUri has
            // already handled or reloaded the link.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri: Uri = request.url
                handleUri(webView, uri)
                return true
            }
        }

        // A Custom Tab is outside this WebView's client, so its result can only return as an
        // intent delivered to onNewIntent.
        if (mAuthProvider == "Google") {
            val customBuilder = CustomTabsIntent.Builder()
            customBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
            customBuilder.setCloseButtonIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.drawable.ic_arrow_back_white_24dp
                )
            )
            customBuilder.setStartAnimations(
                this,
                R.anim.slide_from_right,
                R.anim.slide_to_left
            )
            customBuilder.setExitAnimations(
                this,
                R.anim.slide_from_left,
                R.anim.slide_to_right
            )

            val customTabsIntent = customBuilder.build()

            val googleLoginUrl =
                baseUrlProvider.baseUrl + "api/auth-server/v3/login/" + mAuthProvider!!.uppercase(
                    Locale.ROOT
                ) + "?redirectUrl=" + baseUrlProvider.baseUrl + "api/v2/mobile/internal-api/social/verify?clientIdentifier=" + encodedUrl

            CustomTabsHelper.launchUrl(
                this,
                customTabsIntent,
                Uri.parse(googleLoginUrl),
                UriLauncher()
            )
        } else mAuthProvider?.let {
            wb_social_login.loadUrl(baseUrlProvider.baseUrl + "api/auth-server/v3/login/" + it.uppercase(Locale.ROOT) + "?redirectUrl=" + baseUrlProvider.baseUrl + "api/v2/mobile/internal-api/social/verify?clientIdentifier=" + encodedUrl)
        }
    }

    /**
     * Empties the WebView container, removes every cookie, then clears and destroys the given
     * WebView, so that WebView must not be used afterwards; every caller leaves the screen right
     * after.
     */
    private fun clearWebViewCache(webView: WebView?) {
        Timber.d(" Clearing webview cache ")
        webview_social_login_container.removeAllViews()
        // From API 22, removeAllCookies runs asynchronously and flush writes the cookie store to
        // disk; older versions go through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
        // clearCache(true) also deletes cached files on disk; with a null WebView only the cookies
        // and the container are cleared.
        webView?.clearCache(true)
        webView?.destroy()
    }

    override fun onDestroy() {
        mCustomTabActivityHelper.unbindCustomTabsService(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.d("%s New Intent -- TASK ID: ${this.taskId}", "SocialLoginActivity")
        if (intent != null) {
            val uri = intent.data
            if (uri != null) {
                // There is no WebView here, so clearWebViewCache skips the cache and destroy
                // steps.
                handleDeepLink(null, uri)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (finishOnResume) {
            finishOnResume = false
            finish()
        }
    }
}
