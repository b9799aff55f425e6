/*
 * Fetches pending to-dos from the dashboard repository and lists four module names for the
 * notification base class: pending leave, survey, challenges and screening.
 */
package com.elvavel.app.viewmodel

import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.notification2.NotificationViewModel

class PendingTodoViewModel(private val homePageRepository: DashboardRepository) :
    NotificationViewModel() {
    override val moduleNames: List<String>
        get() = listOf(
            "GLOBAL_PENDING_LEAVE_MODULE",
            "GLOBAL_SURVEY_MODULE",
            "GLOBAL_CHALLENGES_MODULE",
            "GLOBAL_SCREENING_MODULE"
        )

    internal fun getUserTodos() = homePageRepository.getUserTodos()

}
