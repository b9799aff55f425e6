/*
 * Passes a team id or a user id straight to GamificationRepository to fetch either the team's
 * badge rank or one user's badge rank as LiveData. It keeps no state, so each call returns
 * whatever the repository returns.
 */
package com.elvavel.app.di.badge.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.badge.repository.GamificationRepository
import com.elvavel.app.features.gamification.model.BadgeRankResponse
import com.elvavel.app.features.gamification.model.GamificationTeamBadgeRankResponse
import com.elvavel.app.resource.Resource

class TeamBadgeRankViewModel(private val repository: GamificationRepository) : ViewModel() {

    fun getTeamBadgeRank(teamId: Long): LiveData<Resource<GamificationTeamBadgeRankResponse>> {
        return repository.getTeamBadgeRank(teamId)
    }

    fun getBadgeRank(userId: Long): LiveData<Resource<BadgeRankResponse>> {
        return repository.getBadgeRank(userId)
    }

}
