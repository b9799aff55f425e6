/*
 * Fetches one page of a team's leaderboard by forwarding the team id, page number and page size to
 * GamificationRepository, returning its LiveData without change.
 */
package com.elvavel.app.di.badge.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.badge.repository.GamificationRepository
import com.elvavel.app.features.gamification.model.GamificationTeamLeaderBoardResponse
import com.elvavel.app.resource.Resource

class TeamLeaderBoardViewModel(private val repository: GamificationRepository) : ViewModel() {

    fun getTeamLeaderBoard(teamId: Long, page: Int, size: Int): LiveData<Resource<GamificationTeamLeaderBoardResponse>> {
        return repository.getTeamLeaderboard(teamId , page , size)
    }

}
