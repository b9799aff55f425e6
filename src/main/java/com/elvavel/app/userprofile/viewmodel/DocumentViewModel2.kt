/*
 * Lists a user's documents for an entity type and deletes one by id, delegating both to the
 * repository and keeping no state between calls.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.document.DocumentListResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class DocumentViewModel2 constructor(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {

    fun getDocuments(userId: Long, entityType: String): LiveData<Resource<DocumentListResponse>> =
        userProfileRepository.getDocuments(userId, entityType)

    /**
     * Parameter order differs from getDocuments: entity type comes first, then user id and
     * document id.
     */
    fun deleteDocument(entityType: String, userId: Long, documentId: Long): LiveData<Resource<CommonResponse>> =
        userProfileRepository.deleteDocument(entityType, userId, documentId)
}
