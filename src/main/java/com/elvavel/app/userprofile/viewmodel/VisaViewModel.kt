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
        userId: Long,
        requestPayLoad: VisaResponse,
    ): LiveData<Resource<VisaUpdateResponse>> = userProfileRepository.updateVisa(userId, requestPayLoad)

    /**
     * The visa id is passed to dismissItem as the item id.
     */
    fun deleteVisa(userId: Long, visaId: Long): LiveData<Resource<CommonResponse>> {
        return userProfileRepository.dismissItem(userId, visaId)
    }

    /**
     * Wraps one VisaValueItem in a mutable list inside VisaInfo, with itemType as VisaInfo's first
     * argument. valueId and validUpto are passed by position, so their order must match
     * VisaValueItem's constructor.
     */
    fun buildVisaRequest(
        id: Long?, responseest: Boolean?, itemId: Long?, itemType: String?, valueId: Long?, idNumber: String?, validUpto: Long?, attachment: DocumentValue?,
    ): VisaResponse {
        return VisaResponse(id, responseest, itemId, VisaInfo(itemType, mutableListOf(VisaValueItem(valueId, validUpto, idNumber = idNumber, attachment = attachment))))
    }
}
