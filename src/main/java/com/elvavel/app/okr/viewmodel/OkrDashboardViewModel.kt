/*
 * Fetches dashboard counts for an id through the repository. It also exposes two public
 * MutableLiveData fields, loading and objectiveDetail, which this class never writes, for callers
 * to share.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.OkrDashboardCountResponseObject
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class OkrDashboardViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = okrRepository
    val loading = MutableLiveData<Boolean>()
    val objectiveDetail = MutableLiveData<OKRObjectiveDetailResponseObject>()

    fun getDashboardCount(id: Long): LiveData<Resource<OkrDashboardCountResponseObject>> {
        return repository.getDashboardCount(id)
    }

}
