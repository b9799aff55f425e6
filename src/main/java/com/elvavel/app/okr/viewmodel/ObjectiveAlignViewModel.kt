/*
 * Sends a request that aligns objectives to a given objective within a cycle and passes the
 * repository's LiveData result straight back to the caller.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.okr.model.AlignToObjectiveRequestObject
import com.elvavel.app.features.okr.model.AlignToObjectiveResponseObject
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class ObjectiveAlignViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = okrRepository
    /**
     * Public, and never set by this class, so any progress state must be posted by its holder.
     */
    val loading = MutableLiveData<Boolean>()


    fun alignToObjective(
        objectiveId: Long, cycleId: Long,
        objectiveListRequestBody: AlignToObjectiveRequestObject
    ): LiveData<Resource<AlignToObjectiveResponseObject>> {
        return repository.alignToObjective(objectiveId, cycleId, objectiveListRequestBody)
    }
}
