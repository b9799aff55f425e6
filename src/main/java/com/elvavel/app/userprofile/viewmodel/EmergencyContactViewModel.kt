/*
 * Builds emergency contact payloads and sends them, deletes contacts and looks up relationship
 * options through UserProfileRepository. A caller first builds an EmergencyContactResponse with
 * buildEmergencyContactRequest and then passes it to updateEmergencyContact; the view model keeps
 * no state between those calls.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.insurance.RelationshipStatusResponse
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactResponse
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactUpdateResponse
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactValueItem
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContacts
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class EmergencyContactViewModel(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {

    /**
     * Makes no network call: the single contact is wrapped in a new mutable list, with
     * relationshipType used as the accessType, so a null contact gives a one-element list that
     * holds null.
     */
    fun buildEmergencyContactRequest(
        contactId: Long?,
        contactStatus: Boolean?,
        createdBy: Long?,
        relationshipType: String?,
        contact: EmergencyContactValueItem?
    ): EmergencyContactResponse {

        return EmergencyContactResponse(
            contactId,
            contactStatus,
            createdBy,
            EmergencyContacts(
                accessType = relationshipType,
                value = mutableListOf(contact)
            )
        )
    }

    fun updateEmergencyContact(
        profileId: Long,
        requestPayLoad: EmergencyContactResponse
    ): LiveData<Resource<EmergencyContactUpdateResponse>> {

        return userProfileRepository.updateEmergencyContact(profileId, requestPayLoad)
    }

    fun fetchRelationshipStatuses(): LiveData<Resource<RelationshipStatusResponse>> {
        return userProfileRepository.getRelationshipStatuses()
    }

    /**
     * Deletion goes through removeSection with the user id and the contact's id, not through the
     * update payload.
     */
    fun deleteEmergencyContact(
        userId: Long,
        id: Long
    ): LiveData<Resource<CommonResponse>> {
        return userProfileRepository.removeSection(userId, id)
    }

}
