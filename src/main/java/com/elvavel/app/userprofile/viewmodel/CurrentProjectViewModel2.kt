/*
 * Backs a current-project search: searchProjects hands the text to the repository and returns its
 * LiveData, while projectSearchText and currentProject hold the typed query and the chosen item
 * between calls.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.features.userprofile.model.common.CurrentProjectResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class CurrentProjectViewModel2 constructor(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {

    val projectSearchText = MutableLiveData<String>()
    /**
     * Null until the caller stores a picked project; nothing in this class sets it.
     */
    var currentProject: CurrentProjectContentItem? = null

    fun searchProjects(projectSearch: String?): LiveData<Resource<CurrentProjectResponse>> =
        userProfileRepository.getCurrentProjects(projectSearch)

}
