/*
 * Pairs dashboard stats with one team entry, and either of them may be null.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.user.UserTeamItem

data class TeamStatsResponse(
    var dashboardStatsModel:DashboardStatsModel? = null,
    var teamModel:UserTeamItem? = null
)
