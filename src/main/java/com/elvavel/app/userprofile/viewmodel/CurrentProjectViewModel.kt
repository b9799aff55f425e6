/*
 * Keeps the project the user picked as a plain field, and a query LiveData that callers write
 * search text into and observe. Project search goes straight to the repository with the given
 * text, which may be null.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.injection.repositories.UserProfileRepository

class CurrentProjectViewModel(private val repository: UserProfileRepository) : ViewModel() {

    private var selectedProject: CurrentProjectContentItem? = null

    fun getCurrentProject(value: String?) = repository.getCurrentProjectSearch(value)

    fun getSelectedProject() = selectedProject

    fun setSelectedProject(project: CurrentProjectContentItem?) {
        this.selectedProject = project
    }

    private val projectQuery = MutableLiveData<String>()
    fun getProjectQuery() = projectQuery


}
