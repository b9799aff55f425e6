/*
 * Loads a user's badges for a given year; unlike the other notification-aware view models here, it
 * supplies an empty moduleNames list.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.di.badge.repository.GamificationRepository
import com.elvavel.app.features.gamification.model.GetUserBadgesResponse
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class BadgesViewModel(private val gamificationRepository: GamificationRepository) :
    NotificationViewModel() {
    override val moduleNames: List<String> = arrayListOf()
    /**
     * Both arguments go straight to the repository, and isCurrentYear is passed alongside year
     * rather than derived from it.
     */
    fun getUserBadges(year: Long, isCurrentYear: Boolean): LiveData<Resource<GetUserBadgesResponse>> {
        return gamificationRepository.getUserBadges(year, isCurrentYear)
    }
}
