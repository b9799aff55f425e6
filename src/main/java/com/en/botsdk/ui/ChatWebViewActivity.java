/*
 * Opens the page named in the URL intent extra inside a WebView. onCreate enables JavaScript, DOM
 * storage and multiple windows, then attaches a client that shows the progress bar when a page
 * starts and hides it when it finishes. The address is loaded only if its scheme is http or https.
 * Views are found through an id-keyed cache.
 */
package com.en.botsdk.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.en.botsdk.R;
import com.en.botsdk.util.ViewExtensionsKt;

import java.util.HashMap;

/**
 * This activity is used to show an external link in the webview.
 */

public final class ChatWebViewActivity extends AppCompatActivity {
    private HashMap _$_findViewCache;

    /**
     * Caches by boxed id; a null result is stored too, so a missing id is looked up again on each
     * call.
     */
    public View getCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_chat);
        String url = getIntent().getStringExtra("URL");
        WebView webView = (WebView) getCachedViewById(R.id.web_view_engati);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode fits the page's width to the screen instead of
        // showing it at actual size.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        // Same view as above, now returned from the cache.
        WebView webView2 = (WebView) getCachedViewById(R.id.web_view_engati);
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Each callback fetches the progress bar through the cache, so after the first
                // lookup no view search is repeated.
                ProgressBar progressBar = (ProgressBar) ChatWebViewActivity.this.getCachedViewById(R.id.pb_web_view);
                ViewExtensionsKt.hideView(progressBar);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                ProgressBar progressBar = (ProgressBar) ChatWebViewActivity.this.getCachedViewById(R.id.pb_web_view);
                ViewExtensionsKt.showView(progressBar);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // -1 means the error set is empty; every real certificate error cancels the load
                if (sslError.getPrimaryError() == -1) {
                    sslErrorHandler.proceed();
                } else {
                    sslErrorHandler.cancel();
                }
            }
        });
        // A missing extra, or any scheme other than http or https (compared ignoring case), loads
        // nothing. Uri.parse of text without a scheme gives a null scheme, which fails both
        // checks.
        if (url != null) {
            String scheme = Uri.parse(url).getScheme();
            if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                ((WebView) getCachedViewById(R.id.web_view_engati)).loadUrl(url);
            }
        }
    }
}
