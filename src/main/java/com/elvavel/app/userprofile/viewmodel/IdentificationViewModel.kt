/*
 * Builds identification update requests and sends them, or a section discard, through the
 * repository. A caller first assembles an IdentificationResponse with buildIdentificationResponse,
 * then passes it with the profile id to updateIdentification and observes the returned LiveData of
 * Resource. Every field may be null and is copied across without checks or defaults.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationInfo
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationResponse
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationType
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationUpdateResponse
import com.elvavel.app.features.userprofile.model.personalinfo.VisaValueItem
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class IdentificationViewModel(
    private val repository: UserProfileRepository
) : ViewModel() {

    /**
     * The result always holds exactly one VisaValueItem in a mutable list. expiryDate becomes
     * validUpto, visaId becomes the item id, and documentValue becomes its attachment; the list is
     * the second positional argument of IdentificationInfo.
     */
    fun buildIdentificationResponse(
        customerId: Long?,
        editEnabled: Boolean?,
        userId: Long?,
        accessType: String?,
        expiryDate: Long?,
        idNumber: String?,
        visaId: Long?,
        identificationType: IdentificationType?,
        documentValue: DocumentValue?,
    ) = IdentificationResponse(
        customerId = customerId,
        editEnabled = editEnabled,
        userId = userId,
        identificationInfo = IdentificationInfo(
            accessType = accessType,
            mutableListOf(
                VisaValueItem(
                    validUpto = expiryDate,
                    id = visaId,
                    idNumber = idNumber,
                    attachment = documentValue,
                    type = identificationType
                )
            ),
        )
    )

    /**
     * The name says response, but this calls the repository's discardSection for the given profile
     * and section.
     */
    fun getCommonResponse(profileId: Long, sectionId: Long) = repository.discardSection(profileId, sectionId)
    fun updateIdentification(
        profileId: Long,
        idRequestBody: IdentificationResponse
    ): LiveData<Resource<IdentificationUpdateResponse>> {
        // profileId is sent as the repository's id.
        return repository.updateIdentification(
            id = profileId,
            request = idRequestBody,
        )
    }
}
