/*
 * Passes paged reads and single-record deletes of a user's custom-table section straight to the
 * repository, each call returning its own LiveData of the wrapped result; the class keeps no
 * state.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.customtables.SectionDataResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class CustomTableViewModel3 constructor(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {

    fun getSectionData(
        userId: Long,
        sectionId: Long,
        page: Int
    ): LiveData<Resource<SectionDataResponse>> =
        userProfileRepository.getSectionDataPage(userId, sectionId, page)

    /**
     * The record id is a String here, unlike the Long user and section ids it travels with.
     */
    fun deleteCustomTableEntry(
        userId: Long,
        sectionId: Long,
        id: String
    ): LiveData<Resource<CommonResponse>> =
        userProfileRepository.deleteCustomTableRecord(userId, sectionId, id)

}
