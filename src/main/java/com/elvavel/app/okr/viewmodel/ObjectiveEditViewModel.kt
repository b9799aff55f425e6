/*
 * Creates and updates objectives within a cycle and looks up the objectives an objective can be
 * aligned to. Each call is forwarded to the repository and its LiveData result is returned. No
 * state is kept between calls.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.okr.model.AlignedObjectiveResponseObject
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponse
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class ObjectiveEditViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = okrRepository


    fun createObjective(
        cycleId: Long,
        requestBody: OKRObjectiveDetailResponseObject?
    ): LiveData<Resource<OKRObjectiveDetailResponse>> {
        // requestBody may be null and is passed on as it is.
        return repository.createObjective(cycleId, requestBody)
    }

    fun updateObjective(
        objectiveId: Long,
        cycleId: Long,
        requestBody: OKRObjectiveDetailResponseObject?
    ): LiveData<Resource<OKRObjectiveDetailResponse>> {
        return repository.updateObjective(objectiveId, cycleId, requestBody)
    }

    fun getAlignableObjectives(
        objectiveId: Long, cycleId: Long,
        applicableFor: String, searchQuery: String
    ): LiveData<Resource<AlignedObjectiveResponseObject>> {
        // Here searchQuery is a non-null String, and an empty query is passed through unchanged.
        return repository.getAlignedObjectives(objectiveId, cycleId, applicableFor, searchQuery)
    }
}
