/*
 * Holds the state of an identification-type search: searchIdentificationTypes forwards the query
 * to the repository and returns its LiveData, while the two fields keep the typed text and the
 * picked type.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationType
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationTypeSearchResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class IdentificationTypeViewModel constructor(
    private val userProfileRepository: UserProfileRepository,
) :
    ViewModel() {

    val identificationSearchText = MutableLiveData<String>()
    /**
     * Null until the caller stores a chosen type; this class never sets it.
     */
    var identificationType: IdentificationType? = null

    fun searchIdentificationTypes(search: String?): LiveData<Resource<IdentificationTypeSearchResponse>> =
        userProfileRepository.searchIdentificationTypes(search)

}
