/*
 * Connects the global search screen to GlobalSearchRepository. Each call returns the repository's
 * LiveData directly, without transforming it. One GlobalSearchQueryParam lives as long as the
 * ViewModel and is updated with the new text before each search.
 */
package com.elvavel.app.features.globalSearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.globalsearch.presenter.GlobalSearchRepository
import com.elvavel.app.features.globalSearch.model.GlobalSearchQueryParam
import com.elvavel.app.features.globalSearch.model.GlobalSearchResponseObject
import com.elvavel.app.features.globalSearch.model.SearchHistoryResponseObject
import com.elvavel.app.features.globalSearch.model.UpdateSearchHistoryResponse
import com.elvavel.app.resource.Resource

class GlobalSearchViewModel(private val searchRepository: GlobalSearchRepository) : ViewModel() {

    /**
     * Holds the current search text as observable state for the screen.
     */
    val searchText = MutableLiveData<String>()
    /**
     * Only this class can replace it, but callers can still change its fields. Whatever else is
     * set on it carries over into every later search.
     */
    var queryParam: GlobalSearchQueryParam = GlobalSearchQueryParam()
        private set

    fun getSearchHistory(): LiveData<Resource<SearchHistoryResponseObject>> {
        return searchRepository.getSearchHistory()
    }

    fun searchGlobal(
        page: Int,
        size: Int,
        text: String?
    ): LiveData<Resource<GlobalSearchResponseObject>> {
        // The shared object is changed before the request is made, so the latest text replaces any
        // earlier one and may be null.
        queryParam.searchText = text
        return searchRepository.searchGlobal(page,size,queryParam)
    }

    /**
     * Records searchtext in the user's history through the repository.
     */
    fun updateSearchHistory(searchtext: String): LiveData<Resource<UpdateSearchHistoryResponse>> {
        return searchRepository.updateSearchHistory(searchtext)
    }

}
