/*
 * Holds profile header state for the screen and passes three fetches through to
 * UserProfileRepository, each keyed by a String customer id. Nothing in this class fills the sets
 * or the MutableLiveData fields. Because the screen writes and reads them on the ViewModel, they
 * survive configuration changes.
 */
package com.elvavel.app.features.employmentsearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.features.userprofile.model.common.CurrentProjectResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderDesignationListResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject

class UserProfileHeaderViewModel(private val repository: UserProfileRepository) : ViewModel() {


    /**
     * LinkedHashSet keeps insertion order for display and ignores any entry equal to one already
     * added.
     */
    var headerValues: LinkedHashSet<HeaderValueObject> = LinkedHashSet<HeaderValueObject>()
    val currentProjectId = MutableLiveData<String>()
    val designationId = MutableLiveData<String>()
    var projectItems: LinkedHashSet<CurrentProjectContentItem> = LinkedHashSet()
    var otherProjectItems: LinkedHashSet<CurrentProjectContentItem> = LinkedHashSet()
    val projectStatus = MutableLiveData<String>()


    fun fetchCurrentProject(customerId: String): LiveData<Resource<CurrentProjectResponse>> {

        return repository.getCurrentProjectSearch(customerId)
    }

    /**
     * Returns the same response type as fetchCurrentProject, but calls getCurrentProjects instead
     * of getCurrentProjectSearch.
     */
    fun  fetchOtherProject(customerId: String): LiveData<Resource<CurrentProjectResponse>> {

        return repository.getCurrentProjects(customerId)
    }

    fun fetchDesignations(customerId: String): LiveData<Resource<HeaderDesignationListResponse>> {

        return repository.getHeaderDesignations(customerId)
    }


}
