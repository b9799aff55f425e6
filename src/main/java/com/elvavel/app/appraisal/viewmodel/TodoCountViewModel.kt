package com.elvavel.app.appraisal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.appraisal.repository.AppraisalRepository
import com.elvavel.app.features.appraisal.model.AppraisalTodoCountResponse
import com.elvavel.app.features.appraisal.model.AppraisalTodoCountResponseObject
import com.elvavel.app.resource.Resource

class TodoCountViewModel(
        private val appraisalRepository: AppraisalRepository
) : ViewModel() {

    val enabled = MutableLiveData<Boolean>()
    /**
     * Neither field is filled here. Callers set them on the main thread.
     */
    val todoCount = MutableLiveData<AppraisalTodoCountResponseObject?>()

    /**
     * Each call returns a new LiveData and starts a new fetch.
     */
    fun loadTodoCount(): LiveData<Resource<AppraisalTodoCountResponse>> {
        return appraisalRepository.fetchTodoCount()
    }
}
