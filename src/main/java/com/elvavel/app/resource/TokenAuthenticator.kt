/*
 * Answers OkHttp authentication challenges by refreshing the session and retrying. authenticate
 * gives up once three responses are chained. Under a lock on this instance, it calls
 * refreshSession synchronously when the response's accesstoken header matches the current token or
 * is absent. Success saves the login data and reloads the lead status. A 401 clears preferences,
 * notifications, shortcuts, the FCM token and scheduled work, opens the login screen and stops.
 * All lateinit fields must be set before the first challenge.
 */
package com.elvavel.app.resource

import android.app.Application
import android.os.Build
import com.elvavel.app.AppController
import com.elvavel.app.base.api.MainApi
import com.elvavel.app.base.model.login.response.LeadResponse
import com.elvavel.app.base.model.login.response.LoginResponse
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.features.teamHum.api.TeamHumService
import com.elvavel.app.fcm.ElvaVelFcmMessagingService
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.KeyStoreCrypto
import com.elvavel.app.utils.SessionTokens
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator: Authenticator {
    lateinit var mCustomPreference: PreferenceStore<Any>
    lateinit var mNetworkManager: ApiClient
    lateinit var mHttpClient: HttpClient2
    lateinit var mHelper: AppDisplayHelper
    lateinit var appUtils: KeyStoreCrypto
    lateinit var mContext: Application
    lateinit var mElvavelShortcutHelper: ShortcutHelper

    private fun refreshLeadStatus() {
        // The lead call executes synchronously on the calling thread. A null or unsuccessful
        // response leaves the saved lead data unchanged.
        val teamHumService = mNetworkManager.getRetrofit().create(TeamHumService::class.java)
        val responseCall = teamHumService.isLeadCall(
                "v1.0",
                AppController.getInstance().customerId,
                mCustomPreference.getLong("userId")
        )
        val response = responseCall?.execute()
        if (response != null && response.isSuccessful) {
            val leadResponse: LeadResponse? = response.body()
            if (leadResponse != null) {
                val userLead = leadResponse.responseObject
                if (userLead != null) {
                    mHelper.saveLeadObjects(userLead)
                }
            }
        }

    }

    private fun updateShortcuts() {
        // Shortcut APIs start at API 25 (N_MR1), so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mElvavelShortcutHelper.disableAll()
        }
    }


    /**
     * Counts this response plus every priorResponse before it. A first 401 gives 1, and the third
     * failure in a row gives 3, which authenticate treats as the limit.
     */
    private fun countPriorResponses(response: Response?): Int {
        var innerResponse = response
        var result = 0
        do {
            result++

            innerResponse = innerResponse?.priorResponse
        } while (innerResponse != null)

        return result
    }

    private fun saveLoginResponse(loginResponse: LoginResponse?) {
        if (loginResponse != null) {
            val responseObject = loginResponse.loginResponseObject
            if (responseObject != null) {
                mHelper.saveLoginResponse(responseObject)
            }
        }
    }


    override fun authenticate(route: Route?, response: Response): Request? {
        mNetworkManager.setHttpClient(mHttpClient)
        // Give up after three attempts
        if (countPriorResponses(response) >= 3) {
            return null
        }
        // The lock makes concurrent challenges refresh one at a time. A later caller whose
        // response carried an older token skips the refresh and only retries.
        synchronized(this) {
            // Refresh only while the token this response was sent with is still the current one
            if (SessionTokens.instance.accessToken == response.header("accesstoken") || response.header("accesstoken") == null) {
                val mainApi = mNetworkManager.getRetrofit().create(MainApi::class.java)

                val sessionRefreshCall = mainApi.refreshSession()

                val resp = sessionRefreshCall?.execute()
                if (resp != null && resp.isSuccessful) {
                    val loginResponse = resp.body()
                    saveLoginResponse(loginResponse)
                    refreshLeadStatus()
                } else if (resp != null && resp.code() == 401) {
                    mCustomPreference.clearPreferences()
                    NotificationHelper.cancelAllNotifications()
                    updateShortcuts()
                    ElvaVelFcmMessagingService.deleteToken()
                    WorkScheduler.cancelAll()
                    mHelper.openLoginScreen(mContext)
                    return null
                }
            }
        }
        // Returns a copy of the failed request for OkHttp to resend; no headers are changed here.
        return response.request?.newBuilder()?.build()
    }

}
