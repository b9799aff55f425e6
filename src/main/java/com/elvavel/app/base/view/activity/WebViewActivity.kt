/*
 * Shows the URL passed in the "EXTRA_URL" intent extra in a WebView and keeps link navigation
 * inside that WebView. onCreate sets the layout, titles the toolbar with the URL itself and
 * enables JavaScript. It then installs a client that swaps a progress bar and the WebView while
 * each page loads, and loads the URL. Back, from either the toolbar icon or the system, first
 * steps back through the WebView history and leaves the activity only when there is none.
 */
package com.elvavel.app.base.view.activity

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.logInfo
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity(WebViewActivity::class.java.simpleName) {
    override fun getScreenName() = "WebView Screen"

    // The title is the raw URL, so a null URL leaves the toolbar untitled.
    private fun setupToolbar(title: String?) {
        toolbar.title = title
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    // Example: after following two links, two back presses return to the first page and a third
    // closes the activity.
    override fun onBackPressed() {
        if (webview_common.canGoBack()) {
            webview_common.goBack()
        } else {
           super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // A missing extra gives null, and then no page is loaded.
        val url: String? = if (intent.hasExtra("EXTRA_URL")) intent.getStringExtra("EXTRA_URL") else null

        setupToolbar(url)

        webview_common.settings.run {
            this.javaScriptEnabled = true
        }

        // Both shouldOverrideUrlLoading overloads load the target in this same WebView and return
        // true, so links do not leave it; the String overload serves older platform levels.
        webview_common.webViewClient = object : WebViewClient() {
            @TargetApi(Build.VERSION_CODES.N)
            @SuppressWarnings("deprecation")
            override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
                webView.loadUrl(request.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                webView.loadUrl(url)
                return true
            }

            // onPageStarted hides the WebView and shows the spinner, and this reverses it, so
            // content shows only once a page has finished.
            override fun onPageFinished(view: WebView?, url: String?) {
                progress_bar.visibility = View.GONE
                webview_common.visibility = View.VISIBLE
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress_bar.visibility = View.VISIBLE
                webview_common.visibility = View.GONE
                super.onPageStarted(view, url, favicon)
            }

            // The load proceeds only when the primary error equals -1; any other error is logged
            // and the load is cancelled.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                if (error?.primaryError == -1) {
                    handler?.proceed()
                } else {
                    logInfo(WebViewActivity::class.java.simpleName, "SSl error in WebView $error")
                    handler?.cancel()
                }
            }
        }

        // Loading starts after the client is installed, so the first page already gets the
        // progress handling.
        url?.let { webview_common.loadUrl(url) }


    }
}
