/*
 * Exposes three gender-list lookups, each backed by a different repository method, and a personal
 * info update that sends a possibly null body for the profile. The first two lookups are declared
 * to return LiveData of Resource of GenderListResponse, while the third takes whatever type the
 * repository returns.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponse
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class PersonalInfoViewModel(private val repository: UserProfileRepository) : ViewModel() {


    fun getGenderList(): LiveData<Resource<GenderListResponse>> {
        return repository.getGenderListSimple()

    }

    fun getGenderOptions(): LiveData<Resource<GenderListResponse>> {
        return repository.getGenderList()
    }


    fun getGenderTypes() = repository.getGenderListV1()

    fun updatePersonalInfo(
        profileId: Long,
        personalInfoResponseObject: PersonalInfoResponseObject?
    )= repository.updatePersonalInfo(profileId, personalInfoResponseObject
        )

}
