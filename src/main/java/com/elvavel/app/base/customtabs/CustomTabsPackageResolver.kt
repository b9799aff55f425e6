package com.elvavel.app.base.customtabs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

/**
 * Finds the browser that opens Custom Tabs: the user's default browser when it supports them,
 * else the first installed one that does. Null when no installed browser supports Custom Tabs.
 */
object CustomTabsPackageResolver {

    fun getPackageNameToUse(context: Context): String? {
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val browsers = context.packageManager.queryIntentActivities(webIntent, PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
        return CustomTabsClient.getPackageName(context, browsers, false)
    }
}
