/*
 * Rewrites each outgoing request to carry a fixed User-Agent and session headers, then passes it
 * down the chain. When the "tokenInfo" preference is empty, the values come from SessionTokens,
 * and the URL path decides whether auth headers or a JSON Content-Type are added. Otherwise they
 * come from stored preferences and a deserialized Tokens object. customPreference and helper are
 * lateinit and must be assigned before the first request arrives.
 */
package com.elvavel.app.resource

import com.elvavel.app.base.model.login.response.Tokens
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SessionTokens
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.util.Locale

class HeaderInterceptor : Interceptor {

    lateinit var customPreference: PreferenceStore<Any>
    lateinit var helper: AppDisplayHelper

    override fun intercept(chain: Interceptor.Chain): Response {

        val url = chain.request().url

        if (customPreference.getString("clientid").isEmpty()) {
            helper.initClientId()
        }

        val newRequest = chain.request().newBuilder()
        newRequest.method(chain.request().method, chain.request().body)

        newRequest.header("User-Agent", "sampleapp-Android/200201035")

        // Without a stored "tokenInfo" the headers come from SessionTokens, otherwise from the old preferences.
        if(customPreference.getString("tokenInfo").isEmpty()) {

            val sessionTokens = SessionTokens.instance
            var header = sessionTokens.clientId
            if (header != null) {
                newRequest.header("clientid", header)
            }

            // This is a substring match, so any path containing "refresh", such as
            // /auth/refresh-session, also gets the refresh token.
            if (url.encodedPath.contains("refresh")) {
                header = sessionTokens.refreshToken
                if (header != null) {
                    newRequest.header("refreshtoken", header)
                }
            }

            // A path like /user/login gets only a JSON Content-Type and no token headers. A path
            // like /password/reset fails the second group and takes the token branch instead.
            if ((url.encodedPath.contains("login") ||
                    url.encodedPath.contains("forgot") || url.encodedPath.contains("password") || url.encodedPath.contains("forgotlink")) && (!url.encodedPath.contains("reset") &&
                    !url.encodedPath.contains("landing-page"))) {

                newRequest.addHeader("Content-Type", "application/json")
            } else {
                var accesstoken = sessionTokens.accessToken
                if (accesstoken != null) {
                    // The access token is left off while REAUTHENTICATION_REQUIRED is true; when
                    // the flag is unset, it counts as false.
                    if (!customPreference.getBooleanOrDefault("REAUTHENTICATION_REQUIRED", false)) {
                        newRequest.header("accesstoken", accesstoken)
                    }
                }
                val userIdentifier = sessionTokens.userIdentifier
                if (userIdentifier != null) {
                    newRequest.header("useridentifier", userIdentifier)
                }
                accesstoken = sessionTokens.appKey
                if (accesstoken != null) {
                    newRequest.header("appkey", accesstoken)
                }
                val locale = Locale.getDefault()
                val languageCode = locale.language
                if (languageCode != null) {
                    // English is sent as the region tag en-US. Any other language, such as "de",
                    // is sent as its bare code.
                    if (languageCode == "en")
                        newRequest.header("Lang", "en-US")
                    else newRequest.header("Lang", languageCode)
                }

            }
        }else{
            Timber.d("Adding Headers from Old SharedPreference")
            // In this branch the client id is read from preferences, and only paths containing
            // "login" skip the token headers, which is narrower than the path check in the other
            // branch.
            newRequest.header("clientid", customPreference.getString("clientid"))
            if (url.encodedPath.contains("login")) {
                newRequest.addHeader("Content-Type", "application/json")
            } else {
                if(customPreference.getString("tokenInfo").isNotEmpty()) {
                    // The userIdentifier and appKey come from the deserialized Tokens object,
                    // while the access token comes from the separate "accesstoken" preference.
                    val tokens: Tokens? = customPreference.getObject("tokenInfo", Tokens::class.java)
                    if (!customPreference.getBooleanOrDefault("REAUTHENTICATION_REQUIRED", false)) {
                        newRequest.header("accesstoken", customPreference.getString("accesstoken"))
                    }
                    if (tokens != null) {
                        tokens.userIdentifier?.let { newRequest.header("useridentifier", it) }
                    }
                    if (tokens != null) {
                        tokens.appKey?.let { newRequest.header("appkey", it) }
                    }
                }

            }

        }


        return chain.proceed(newRequest.build())
    }

}
