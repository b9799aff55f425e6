/*
 * Shows the page named by the EXTRA_URL intent extra in a WebView, titled from LEARN_SCORM_TITLE,
 * and closes the screen as soon as any navigation reaches a URL whose path has a "course-progress"
 * segment. Pages may open extra windows. The chrome client builds each one as a new WebView laid
 * over the requesting view, with the same chrome client, a download handler that queues files with
 * the system DownloadManager, and the same course-progress check. The main WebView's client shows
 * a progress bar while a page loads, and Back walks the WebView's history before leaving.
 */
package com.elvavel.app.features.learn.view.activity

import android.annotation.TargetApi
import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.logError
import com.elvavel.app.resource.BaseUrlProvider
import kotlinx.android.synthetic.main.activity_web_view.*
import timber.log.Timber
import javax.inject.Inject

class LearnScromActivity : BaseActivity("LearnScromActivity") {
    override fun getScreenName(): String = "WebView Screen"
    private lateinit var permissions: RxPermissions
    @Inject lateinit var scormRepository: BaseUrlProvider

    /**
     * A match needs a whole path segment equal to the text: /lms/course-progress/42 gives true,
     * /course-progress-x gives false, and a null uri gives false.
     */
    private fun isCourseProgressUri(uri: Uri?): Boolean {
        var containsLmsDeeplink = false

        uri?.let {
            Timber.d("uri.pathSegments :${uri.pathSegments}")
            containsLmsDeeplink = uri.pathSegments.contains("course-progress")
        }

        Timber.d("containsLmsDeeplink: $containsLmsDeeplink")
        return containsLmsDeeplink

    }

    private fun setupToolbar(url: String?, title: String?) {
        toolbar.run {
            // The title falls back to the URL, then to an empty string, when the extras are
            // missing.
            this.title = title ?: url ?: ""
            this.setNavigationIcon(R.drawable.ic_back_white)
            this.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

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
        // Each extra is read only if present, so either may be null; a null url leaves the WebView
        // empty, since loading happens only at the end of onCreate.
        val url = if (intent.hasExtra("EXTRA_URL")) intent.getStringExtra("EXTRA_URL") else null
        val title = if (intent.hasExtra("LEARN_SCORM_TITLE")) intent.getStringExtra("LEARN_SCORM_TITLE") else null
        permissions = RxPermissions(this)
        permissions.setLogging(true)
        setupToolbar(url, title)
        webview_common.let {
            it.settings.javaScriptEnabled = true
            it.settings.setSupportZoom(true);
            it.settings.builtInZoomControls = true;
            // Multiple-window support, together with letting scripts open windows, makes the
            // WebView call onCreateWindow for a new window instead of loading the target in place.
            it.settings.setSupportMultipleWindows(true);
            it.settings.javaScriptCanOpenWindowsAutomatically = true
            it.settings.loadWithOverviewMode = true;
        }



        webview_common.webChromeClient = object : WebChromeClient() {

            override fun onCreateWindow(view: WebView?, isDialog: Boolean,
                                        isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // The new window is a full-size WebView, added on top inside the view that asked
                // for it, with the same settings as the main one.
                val newWebView = WebView(this@LearnScromActivity)
                val webSettings = newWebView.settings
                webSettings.javaScriptEnabled = true
                webSettings.setSupportZoom(true);
                webSettings.builtInZoomControls = true;
                webSettings.loadWithOverviewMode = true;
                webSettings.setSupportMultipleWindows(true);
                webSettings.javaScriptCanOpenWindowsAutomatically = true
                webSettings.setSupportZoom(true)
                val params = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT)
                newWebView.layoutParams = params
                view?.addView(newWebView)
                // The new view is handed back through the message's transport and the message is
                // sent, so the requesting page loads its target into it; returning true below
                // reports that a window was created.
                val transport = resultMsg?.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()

                // Sharing this client lets a popup open further popups and have its own close
                // requests handled by onCloseWindow.
                newWebView.webChromeClient = this

                newWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                    Timber.d("url is download:%s", url)
                    // The request carries the page's cookies and user agent so the server sees the
                    // same session. The file name is guessed from URL, disposition and MIME type,
                    // and the file goes to the public Downloads folder with a notification that
                    // stays after completion.
                    val cookies = CookieManager.getInstance().getCookie(url)
                    val request = DownloadManager.Request(Uri.parse(url)).addRequestHeader("Cookie", cookies)
                            .addRequestHeader("User-Agent", userAgent)
                            .setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                            .setDescription(AppController.getInstance().getString(R.string.downloading))
                            .setNotificationVisibility(DownloadManager
                                    .Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setVisibleInDownloadsUi(true)
                            .setMimeType(mimetype)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                    URLUtil.guessFileName(url, contentDisposition, mimetype))
                    request.allowScanningByMediaScanner()
                    val downloadManager = AppController.getInstance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    downloadManager.enqueue(request)
                    Toast.makeText(this@LearnScromActivity, AppController.getInstance().getString(R.string.attachment_download_help_message), Toast.LENGTH_SHORT).show()
                }


                // Popup navigation follows the main view's rule: a course-progress URL finishes
                // the whole activity and returns true to stop the load, while anything else
                // returns false so the popup loads it itself. No progress bar is shown for popups.
                newWebView.webViewClient = object : WebViewClient() {

                    // This request-based overload is used from API 24 on; the string overload
                    // below covers older versions with the same rule.
                    @TargetApi(24)
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                        val uri = request?.url
                        Timber.d("WebChromeClient, onCreateWindow: shouldOverrideUrlLoading Android N" + uri + " ,isRedirect :" + request?.isRedirect)
                        if (isCourseProgressUri(uri)) {
                            finish()
                            return true
                        } else {
                            return false
                        }
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        Timber.d("WebChromeClient, onCreateWindow: shouldOverrideUrlLoading$url")
                       val canOverrideUrlLoading = isCourseProgressUri(Uri.parse(url))
                        if (canOverrideUrlLoading) {
                            finish()
                        }
                        return canOverrideUrlLoading
                    }
                }

                return true
            }


            // A popup closed by its own script is removed from its parent and destroyed.
            override fun onCloseWindow(window: WebView?) {
                // The main WebView is excluded, so a close request can only remove popups.
                if (window != null && window != webview_common) {
                    (window.parent as? ViewGroup)?.removeView(window)
                    window.destroy()
                }
                super.onCloseWindow(window)
            }

            // Confirm dialogs are only logged; the default handling is kept.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                Timber.d("url is :" + url + ", message is :" + message)
                return super.onJsConfirm(view, url, message, result)
            }
        }

        webview_common.webViewClient = object : WebViewClient() {


            // Each load hides the WebView and shows the progress bar from onPageStarted until the
            // page finishes, then swaps them back.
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

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The load proceeds only when the primary error equals -1; every other error, and
                // a null error, is logged and the load cancelled.
                if (error != null && error.primaryError == -1) {
                    handler?.proceed()
                } else {
                    "LearnScromActivity".logError("SSl error in WebView $error")
                    handler?.cancel()
                }
            }


            // A course-progress URL closes the screen and returns true so the WebView does not
            // load it; other URLs return false and load normally. The request overload below
            // applies the same rule from API 24 on.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                Timber.d("WebView client shouldOverrideUrlLoading : %s ", url)
                val canOverrideUrlLoading = isCourseProgressUri(Uri.parse(url))
                if(canOverrideUrlLoading){
                    finish()
                }
                return canOverrideUrlLoading
            }

            @TargetApi(24)
            override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                Timber.d("WebView client shouldOverrideUrlLoading Android N : %s, isRedirect " + request.isRedirect, uri.toString())
                val canOverrideUrlLoading = isCourseProgressUri(uri)
                if(canOverrideUrlLoading){
                    finish()
                }
                return canOverrideUrlLoading
            }
        }
        if (url != null) {
            webview_common.loadUrl(url);
        }
    }
}
