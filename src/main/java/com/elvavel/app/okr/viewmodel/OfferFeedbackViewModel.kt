/*
 * Fetches one page of feedback for the given id, passing the sort string and paging values to the
 * repository unchanged.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.okr.model.OfferFeedBackResponse
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class OfferFeedbackViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = okrRepository

    /**
     * pageSize defaults to 10 when the caller leaves it out, and page numbering follows the
     * repository.
     */
    fun getOfferFeedback(id: Long, sort: String, page: Int, pageSize: Int = 10)
            : LiveData<Resource<OfferFeedBackResponse>> {
        return repository.getOfferFeedback(id, sort, page, pageSize)
    }
}
