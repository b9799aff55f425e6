/*
 * Forwards document request creation and letter template lookup to the repository, returning what
 * it returns.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.document.DocumentRequestBody
import com.elvavel.app.injection.repositories.UserProfileRepository

class DocumentViewModel(private val repository: UserProfileRepository) : ViewModel() {

    /**
     * entityId is sent as the repository's id parameter, and a null body is passed on as it is.
     */
    fun createDocument(
        entityType: String,
        entityId: Long,
        body: DocumentRequestBody?
    ) = repository.createDocumentRequest(
        entityType = entityType,
        id = entityId,
        body = body
    )


    fun getTemplates() = repository.getEmployeeLetterTemplate()



}
