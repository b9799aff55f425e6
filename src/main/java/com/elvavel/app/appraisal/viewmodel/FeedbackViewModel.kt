/*
 * Passes to-do feedback list requests straight through to the appraisal repository and returns the
 * repository's LiveData of a Resource unchanged, adding no state or caching of its own.
 */
package com.elvavel.app.appraisal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.appraisal.repository.AppraisalRepository
import com.elvavel.app.features.appraisal.model.AppraisalFilterParam
import com.elvavel.app.features.appraisal.model.TodoFeedbackResponse
import com.elvavel.app.resource.Resource

class FeedbackViewModel(
        private val appraisalRepository: AppraisalRepository
) : ViewModel() {


    /**
     * The filter may be null; it is forwarded unchanged as searchFilterParam, and page and
     * feedbackType are passed as given.
     */
    fun fetchTodoFeedback(
            page: Int,
            feedbackType: String,
            filter: AppraisalFilterParam?
    ): LiveData<Resource<TodoFeedbackResponse>> {
        // page size is left to the repository's default
        return appraisalRepository.fetchTodoFeedbackList(
                page = page,
                feedbackType = feedbackType,
                searchFilterParam = filter
        )
    }
}
