/*
 * Wraps the list of search-history entries and a Status for Gson to fill.
 */
package com.elvavel.app.features.globalSearch.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

/**
 * Gson reads the JSON key "response" into globalSearchHistoryResponse; a missing key leaves it
 * null.
 */
data class SearchHistoryResponseObject(
        @SerializedName("response")
        val globalSearchHistoryResponse: List<SearchHistoryResponse>? = null,
        val status: Status? = null
)
