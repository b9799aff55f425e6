/*
 * Requests a page of a user's finance history, passing filter, sort and page through unchanged to
 * the repository; any of the three may be null, and what null means is decided there.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.financehistory.FinanceHistoryResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class FinanceHistoryViewModel(private val userProfileRepository: UserProfileRepository) : ViewModel() {
    fun getFinanceHistory(
        userId: Long,
        filter: String?,
        sort: String?,
        page: Int?
    ): LiveData<Resource<FinanceHistoryResponse>> {
        return userProfileRepository.getFinanceHistory(userId, filter, sort, page)
    }

}
