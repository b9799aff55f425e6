/*
 * Sends visa edits and deletions to UserProfileRepository and builds the VisaResponse body that
 * updateVisa sends. A caller assembles the request with buildVisaRequest from the form fields,
 * passes it to updateVisa with the visa id, and observes the returned LiveData of a Resource for
 * the outcome.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.personalinfo.VisaInfo
import com.elvavel.app.features.userprofile.model.personalinfo.VisaResponse
import com.elvavel.app.features.userprofile.model.personalinfo.VisaUpdateResponse
import com.elvavel.app.features.userprofile.model.personalinfo.VisaValueItem
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class VisaViewModel(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {


    fun updateVisa(
        visaId: Long,
        visaRequest: VisaResponse,
    ): LiveData<Resource<VisaUpdateResponse>> = userProfileRepository.updateVisa(visaId, visaRequest)

    /**
     * Deletes through the repository's dismissItem, passing userId then visaId in that order.
     */
    fun deleteVisa(userId: Long, visaId: Long): LiveData<Resource<CommonResponse>> {
        return userProfileRepository.dismissItem(userId, visaId)
    }

    /**
     * Wraps one VisaValueItem in a mutable list inside VisaInfo, with accessType as VisaInfo's first
     * argument.
     */
    fun buildVisaRequest(
        customerId: Long?, editEnabled: Boolean?, userId: Long?, accessType: String?, valuesIds: Long?, visaName: String?, selectedDate: Long?, documentValue: DocumentValue?,
    ): VisaResponse {
        // valuesIds becomes the entry's id and selectedDate its validUpto; VisaValueItem fields
        // not named here keep their constructor defaults, and every nullable input passes through
        // unchecked.
        return VisaResponse(customerId, editEnabled, userId, VisaInfo(accessType, mutableListOf(VisaValueItem(validUpto = selectedDate, id = valuesIds, visaName = visaName, attachment = documentValue))))
    }
}
