/*
 * Forwards idea-count loading and idea deletion to IdeaRepository, and carries a refreshRequired
 * flag that only callers set and read, since nothing in this class changes it.
 */
package com.elvavel.app.di.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.provider.IdeaRepository
import com.elvavel.app.features.ideate.idea.model.count.IdeaCountResponse
import com.elvavel.app.resource.Resource

class IdeaCountViewModel(ideaRepository: IdeaRepository) : ViewModel() {
    private val repository = ideaRepository
    var refreshRequired = false
    fun loadIdeaCounts(): LiveData<Resource<IdeaCountResponse>> {
        return repository.getIdeaCount()
    }

    fun deleteIdea(ideaId: Long) = repository.deleteIdea(ideaId)

}
