/*
 * Forwards requests for monthly badges and the organization leaderboard to GamificationRepository
 * for a given month and year, returning its LiveData unchanged. It keeps no state, so each call
 * returns whatever the repository returns for those two values.
 */
package com.elvavel.app.di.badge.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.badge.repository.GamificationRepository
import com.elvavel.app.features.gamification.model.MonthlyBadgesResponse
import com.elvavel.app.features.gamification.model.OrganizationLeaderboardResponse
import com.elvavel.app.resource.Resource

class MonthlyLeaderboardViewModel(private val repository: GamificationRepository) : ViewModel() {

    fun getMonthlyBadges(month: Int, year: Int): LiveData<Resource<MonthlyBadgesResponse>> {
        return repository.getMonthlyBadges(month, year)
    }

    fun getOrganizationLeaderboard(month: Int, year: Int): LiveData<Resource<OrganizationLeaderboardResponse>> {
        return repository.getOrganizationLeaderboard(month, year)
    }

}
