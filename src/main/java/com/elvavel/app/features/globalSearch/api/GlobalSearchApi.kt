/*
 * Declares the Retrofit endpoints for global search and search history. Each path starts with a
 * version segment. Results are returned as LiveData<Resource<...>>, so the Retrofit instance needs
 * a call adapter that produces that type.
 */
package com.elvavel.app.features.globalSearch.api

import androidx.lifecycle.LiveData
import com.elvavel.app.features.globalSearch.model.GlobalSearchQueryParam
import com.elvavel.app.features.globalSearch.model.GlobalSearchResponseObject
import com.elvavel.app.features.globalSearch.model.SearchHistoryResponseObject
import com.elvavel.app.features.globalSearch.model.UpdateSearchHistoryRequest
import com.elvavel.app.features.globalSearch.model.UpdateSearchHistoryResponse
import com.elvavel.app.resource.Resource
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GlobalSearchApi {

    /**
     * The search runs as a PUT: paging goes in the query string and the search criteria go in the
     * JSON body.
     */
    @PUT("nova/{versionId}/qSearch")
    fun searchGlobal(@Path("versionId") versionId: String,
                     @Query("page") page: Int,
                     @Query("size") size: Int,
                     @Body searchParam: GlobalSearchQueryParam): LiveData<Resource<GlobalSearchResponseObject>>

    /**
     * Loads the history with a POST that has no body, only the version in the path.
     */
    @POST("nova/{versionId}/history")
    fun loadSearchHistory(@Path("versionId") versionId: String): LiveData<Resource<SearchHistoryResponseObject>>

    /**
     * Saves a history entry with a PUT to the same path that loadSearchHistory POSTs to.
     */
    @PUT("nova/{versionId}/history")
    fun updateSearchHistory(@Path("versionId") versionId: String, @Body request: UpdateSearchHistoryRequest): LiveData<Resource<UpdateSearchHistoryResponse>>
}
