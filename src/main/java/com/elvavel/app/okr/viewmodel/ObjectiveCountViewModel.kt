/*
 * Passes the objective-count request through to the repository. It also holds three public
 * MutableLiveData fields that callers can post to and observe, and the class itself writes none of
 * them.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ObjectiveCount
import com.elvavel.app.features.okr.model.ObjectiveCountRO
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class ObjectiveCountViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = okrRepository
    val objectiveDetail = MutableLiveData<OKRObjectiveDetailResponseObject>()
    val loading = MutableLiveData<Boolean>()
    val objectiveCountState = MutableLiveData<ObjectiveCountRO>()


    /**
     * Takes no arguments, so any scoping of the counts is left to the repository.
     */
    fun fetchObjectiveCounts(): LiveData<Resource<ObjectiveCount>> {
        return repository.getObjectiveCount()
    }

}
