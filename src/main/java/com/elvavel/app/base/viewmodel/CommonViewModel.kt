/*
 * Thin ViewModel that passes feed, count, notification and session requests to ServiceRepository
 * and returns its LiveData unchanged, so callers observe the repository's Resource wrappers
 * directly. Only clearCustomPreference and fetchSessionStatus read the preference store, so
 * customPreference must be assigned before either of them is called.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.count.ATSCountResponse
import com.elvavel.app.base.model.count.CountResponse
import com.elvavel.app.base.model.feed.FeedResponse
import com.elvavel.app.base.model.feed.NotificationBody
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import java.util.UUID

class CommonViewModel(private val commonRepository: ServiceRepository) : ViewModel() {
    /**
     * The constructor does not set this; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customPreference: PreferenceStore<Any>

    fun clearCustomPreference() {
        customPreference.clearPreferences()
    }

    fun fetchFeed(page: Int?): LiveData<Resource<FeedResponse>> {
        return commonRepository.getFeed(page)
    }

    fun fetchAtsCount(): LiveData<Resource<ATSCountResponse>> {
        return commonRepository.getAtsCount()
    }

    fun fetchCountResponse(): LiveData<Resource<CountResponse>> {
        return commonRepository.getCounts()
    }

    fun fetchAlternateCount(): LiveData<Resource<CountResponse>> {
        return commonRepository.getNotificationCount()
    }

    fun fetchSessionStatus(): LiveData<Resource<Status>> {
        val userId = customPreference.getLong("userId")
        val sessionCookie = customPreference.getString("SESSION_COOKIE") ?: ""
        val deviceId = customPreference.getString("DEVICE_ID")
        // A null cookie becomes empty and goes to logout. Otherwise the first ';'-separated piece
        // that contains JSESSIONID is kept, and the whole cookie is used if no piece matches. For
        // example, 'a=1;JSESSIONID=x' gives 'JSESSIONID=x;XSRF-TOKEN=<uuid>'. The same fresh UUID
        // is also passed to signOut as its own argument.
        return if (sessionCookie.isEmpty()) {
            commonRepository.logout(userId, sessionCookie, deviceId)
        } else {
            val unitSessionCookie = sessionCookie.split(";").firstOrNull {
                it.contains("JSESSIONID")
            } ?: sessionCookie
            val xsrfToken = UUID.randomUUID().toString()
            val modifiedCookie =
                unitSessionCookie + ";XSRF-TOKEN=" + xsrfToken
            commonRepository.signOut(userId, modifiedCookie, deviceId, xsrfToken)
        }
    }

    fun sendNotification(requestBody: NotificationBody): LiveData<Resource<CountResponse>> {
        return commonRepository.getNotificationCounts(requestBody)
    }
}
