/*
 * Loads a user's badges through GamificationRepository as LiveData.
 */
package com.elvavel.app.di.badge.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.badge.repository.GamificationRepository
import com.elvavel.app.features.gamification.model.GetUserBadgesResponse
import com.elvavel.app.resource.Resource

class UserBadgesViewModel(private val repository: GamificationRepository) : ViewModel() {

    fun getUserBadges(userId: Long): LiveData<Resource<GetUserBadgesResponse>> {
        // The second argument is always true here, so callers supply only the user id.
        return repository.getUserBadges(userId, true)
    }
}
