/*
 * Loads the user's goals through the dashboard repository one page at a time with optional
 * filters. It also reports the single module name GLOBAL_GOAL_MODULE to the notification base
 * class.
 */
package com.elvavel.app.viewmodel

import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.notification2.NotificationViewModel

class GoalsViewModel(private val homePageRepository: DashboardRepository) :
    NotificationViewModel() {

    override val moduleNames: List<String>
        get() = listOf("GLOBAL_GOAL_MODULE")

    internal fun getMyGoals(
        page: Int,
        filters: MyGoalsFilterParams?,
        userId: Long?
    ) = homePageRepository.getMyGoals(page, filters, userId, 4)
}
