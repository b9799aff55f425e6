/*
 * Forwards paged global searches to the service repository and also holds a LiveData for the
 * current search text that screens can share.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.globalSearch.model.GlobalSearchResponseObject
import com.elvavel.app.resource.Resource

class GlobalSearchViewModel(private val commonRepository: ServiceRepository) : ViewModel() {
    /**
     * searchGlobal never reads this, so callers pass the query explicitly as name.
     */
    val searchQuery = MutableLiveData<String>()

    fun searchGlobal(
        page: Int,
        name: String?,
        taskId: Int,
        type: String
    ): LiveData<Resource<GlobalSearchResponseObject>>? {
        // The result may be null, and arguments go to the repository unchanged.
        return commonRepository.searchGlobal(
            page, name, taskId, type
        )
    }
}
