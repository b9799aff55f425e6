/*
 * Fetches one page of a user's document requests for a given entity type by calling the repository
 * and holds no state, so each call yields a separate LiveData for the caller to observe.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.document.DocumentRequestListResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class DocumentRequestViewModel(private val userProfileRepository: UserProfileRepository) : ViewModel() {
    fun getDocumentRequests(
        userId: Long,
        entityType: String,
        page: Int
    ): LiveData<Resource<DocumentRequestListResponse>> {
        return userProfileRepository.getDocumentRequests(userId, entityType, page)
    }

}
