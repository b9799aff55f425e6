/*
 * Passes a user id, section id and table id straight to UserProfileRepository and hands back its
 * LiveData of a Resource-wrapped history response; the view model keeps no state and caches
 * nothing between calls.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.customtables.HistoryResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class CustomTableHistoryViewModel(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    fun fetchHistory(
        userId: Long,
        sectionId: Long,
        tableId: Int,
    ): LiveData<Resource<HistoryResponse>> =
        userProfileRepository.getCustomTableHistory(userId, sectionId, tableId)
}
