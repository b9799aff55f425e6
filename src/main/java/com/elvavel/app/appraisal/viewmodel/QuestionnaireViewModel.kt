/*
 * Drives a questionnaire screen: a query set through setSearchQuery or updateSearchQuery is mapped
 * by a switchMap onto the repository's fetch of that questionnaire and exposed as
 * questionnaireResult, while submission goes straight to the repository. filterValue is a separate
 * holder that nothing here reads.
 */
package com.elvavel.app.appraisal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.elvavel.app.appraisal.repository.AppraisalRepository
import com.elvavel.app.features.appraisal.model.getquestionaire.AppraisalQuestionnaireResponse
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import com.elvavel.app.resource.Resource

class QuestionnaireViewModel(
        val appraisalRepository: AppraisalRepository
) : ViewModel() {


    private val searchQuery = MutableLiveData<String>()
    val filterValue: MutableLiveData<String> = MutableLiveData()

    fun submitQuestionnaire(questionnaireId: String?, responseObject: ResponseObject?): LiveData<Resource<AppraisalQuestionnaireResponse>> {
        return appraisalRepository.submitQuestionnaire(questionnaireId, responseObject)
    }


    /**
     * Each new searchQuery value drops the previous fetch and starts another. A null query (a
     * screen opened without a tracking id) requests nothing and gives no result.
     */
    val questionnaireResult = Transformations.switchMap(searchQuery) { query ->
        query?.let {
            appraisalRepository.fetchQuestionnaire(it)
        }
    }

    fun setSearchQuery(query: String?) {
        searchQuery.value = query
    }




    /**
     * Assigns through value rather than postValue, so it has to be called on the main thread.
     */
    fun setFilterValue(update: String?) {
        filterValue.value = update
    }

    /**
     * Unlike setSearchQuery, skips the assignment when the query equals the current one, so
     * repeating the same id does not restart the fetch; setSearchQuery always reassigns and
     * triggers a new fetch.
     */
    fun updateSearchQuery(query: String?) {
        if (query == searchQuery.value) return

        searchQuery.value = query
    }


}
