/*
 * Reads and updates the user's home configuration through the dashboard repository, returning its
 * LiveData unchanged.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.features.homepage.model.UserConfigResponse
import com.elvavel.app.features.homepage.model.UserConfigResponseObject
import com.elvavel.app.resource.Resource

class UserConfigViewModel(
    private val homePageRepository: DashboardRepository
) : ViewModel() {

    // Fetches the user configuration
    fun getUserConfig(): LiveData<Resource<UserConfigResponse>> {
        return homePageRepository.getUserConfig()
    }

    // Function to update user config and retrieve new data
    fun updateUserConfig(response: UserConfigResponseObject): LiveData<Resource<UserConfigResponse>> {
        return homePageRepository.updateUserConfig(response)
    }
}
