/*
 * Fetches new joinees for a user id through the dashboard repository, returning the repository's
 * result directly.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.feature.home.repository.DashboardRepository

class NewJoineeViewModel(private val homePageRepository: DashboardRepository) : ViewModel() {
    internal fun getNewJoinees(page: Int, userId: Long?) =
        homePageRepository.getNewJoinees(0, 10, userId)

}
