/*
 * Writes team-goal filter choices onto an existing params object and returns that same instance.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.goal.model.MyTeamGoalsFilterParams

class MyTeamGoalsFilterViewModel : ViewModel() {

    /**
     * Every field is overwritten, null included, so callers must pass the current values of
     * anything they mean to keep. A null params skips all writes and returns null.
     */
    fun applyTeamFilters(
        params: MyTeamGoalsFilterParams?,
        userIds: List<Long>?,
        selectedUsersToDraw: List<AssigneesItem>?,
        teamIds: List<Long>?,
        selectedTeamsApiResponse: ArrayList<TeamResponseItem?>?,
        showImmediate: Boolean?,
        type: String?,
        filterApplied: Boolean?
    ): MyTeamGoalsFilterParams? {
        params?.isFilterApplied = filterApplied
        params?.userIds = userIds
        params?.selectedUsersToDraw = selectedUsersToDraw
        params?.teamIds = teamIds
        params?.selectedTeamsApiResponse = selectedTeamsApiResponse
        params?.showImmediate = showImmediate
        params?.type = type
        return params
    }
}
