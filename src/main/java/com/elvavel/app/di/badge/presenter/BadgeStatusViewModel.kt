/*
 * Exposes the current user's badge status and personal badge status from GamificationRepository as
 * LiveData.
 */
package com.elvavel.app.di.badge.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.badge.repository.GamificationRepository
import com.elvavel.app.features.gamification.model.GamificationBadgesStatusResponse
import com.elvavel.app.features.gamification.model.UserBadgeStatusResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource

class BadgeStatusViewModel(private val repository: GamificationRepository) : ViewModel() {
    /**
     * Must be assigned before either getter runs; both getters read the stored "userId" long from
     * it and pass it to the repository.
     */
    lateinit var customPreference: PreferenceStore<Any>


    fun getBadgesStatus(): LiveData<Resource<GamificationBadgesStatusResponse>> {
        return repository.getBadgeStatus(customPreference.getLong("userId"))
    }

    fun getUserBadgeStatus(): LiveData<Resource<UserBadgeStatusResponse>> {
        return repository.getMyBadgeStatus(customPreference.getLong("userId"))
    }

}
