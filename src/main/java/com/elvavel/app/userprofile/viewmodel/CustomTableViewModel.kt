/*
 * Forwards the creation and update of custom table records to UserProfileRepository and returns
 * its LiveData<Resource<CommonResponse>> unchanged, holding no state here.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.customtables.CustomTableCreateRequest
import com.elvavel.app.features.userprofile.model.customtables.CustomTableUpdateRequest
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class CustomTableViewModel(private val userProfileRepository: UserProfileRepository) : ViewModel() {

    fun createCustomTable(
        profileId: Long,
        customTableId: Long,
        requestBody: CustomTableCreateRequest
    ): LiveData<Resource<CommonResponse>> {
        return userProfileRepository.createCustomTableRecord(profileId, customTableId, requestBody)
    }

    /**
     * An update addresses a record by its String id within profileId and customTableId, while
     * creation needs no record id; the update body may be null, but the create body may not.
     */
    fun updateCustomTable(
        profileId: Long,
        customTableId: Long,
        id: String,
        requestBody: CustomTableUpdateRequest?
    ): LiveData<Resource<CommonResponse>> {
        return userProfileRepository.updateCustomTableRecord(profileId, customTableId, id, requestBody)
    }
}
