/*
 * Gives search screens LiveData results for global search and for reading and updating search
 * history. All three calls go through one GlobalSearchApi obtained from ServiceFactory.
 */
package com.elvavel.app.di.globalsearch.presenter

import androidx.lifecycle.LiveData
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.globalSearch.api.GlobalSearchApi
import com.elvavel.app.features.globalSearch.model.GlobalSearchQueryParam
import com.elvavel.app.features.globalSearch.model.GlobalSearchResponseObject
import com.elvavel.app.features.globalSearch.model.SearchHistoryResponseObject
import com.elvavel.app.features.globalSearch.model.UpdateSearchHistoryRequest
import com.elvavel.app.features.globalSearch.model.UpdateSearchHistoryResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper

class GlobalSearchRepository(private val serviceProvider: ServiceFactory, customPreference: PreferenceStore<Any>, helper: AppDisplayHelper) {

    /**
     * Uses Kotlin's default synchronized lazy, so the search service is requested from the factory
     * on first use and the same instance serves every later call.
     */
    private val serviceLazy = lazy { getServiceProvider().getSearchService() }

    fun updateSearchHistory(text: String): LiveData<Resource<UpdateSearchHistoryResponse>> {
        return getSearchService().updateSearchHistory("v1" , UpdateSearchHistoryRequest(text))
    }

    fun getSearchHistory(): LiveData<Resource<SearchHistoryResponseObject>> {
        return getSearchService().loadSearchHistory("v1")
    }

    fun searchGlobal(page: Int, size: Int , mQueryParam : GlobalSearchQueryParam): LiveData<Resource<GlobalSearchResponseObject>> {
        // Global search passes "v2" as its version argument, while both history calls pass "v1";
        // the paging values and the query object follow it.
        return getSearchService().searchGlobal("v2" , page, size, mQueryParam)
    }
    fun getServiceProvider(): ServiceFactory = serviceProvider

    private fun getSearchService(): GlobalSearchApi = serviceLazy.value

}
