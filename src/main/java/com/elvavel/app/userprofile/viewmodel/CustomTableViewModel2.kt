/*
 * Holds a MutableLiveData list of custom table rows and forwards a delete request to
 * UserProfileRepository. The caller observes the returned LiveData for the Resource-wrapped
 * result, and no state in this class is updated by the call.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class CustomTableViewModel2(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    var customTableData : MutableLiveData<ArrayList<CustomTableData>> = MutableLiveData()
        private set


    /**
     * Asks the repository to delete the custom table record matching id in the given user's
     * section.
     */
    fun fetchCustomTable(
        userId: Long,
        sectionId: Long,
        id: String,
    ): LiveData<Resource<CommonResponse>> =
        userProfileRepository.deleteCustomTableRecord(userId, sectionId, id)
}
