/*
 * Passes document applicability lookups and the two ways of creating a document straight through
 * to the repository, returning its results unchanged.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.document.DocumentBody
import com.elvavel.app.injection.repositories.UserProfileRepository

class DocumentApplicabilityViewModel(private val repository: UserProfileRepository) : ViewModel() {

    fun getApplicability() = repository.getApplicability()

    /**
     * The names shift on the way through: entityId is sent as the repository's id, and
     * personIdentifier is sent as its entityId.
     */
    fun createDocumentForEntity(
        entityType: String,
        entityId: Long,
        personIdentifier: Long,
        body: DocumentBody?
    ) = repository.createDocument(
        entityType = entityType,
        id = entityId,
        entityId = personIdentifier,
        body = body
    )

    /**
     * Unlike createDocumentForEntity, this takes no person identifier and calls a different
     * repository method.
     */
    fun createDocumentFromTemplate(
        entityType: String,
        entityId: Long,
        body: DocumentBody?
    ) = repository.createDocumentForEntity(
        entityType = entityType,
        entityId = entityId,
        documentBody = body
    )



}
