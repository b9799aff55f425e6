/*
 * Wraps a SearchCommonListResponse and a Status; with Gson, the list is read from the JSON key
 * response.
 */
package com.elvavel.app.features.globalSearch.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class GlobalSearchResponseObject (
    @SerializedName("response")
    val globalSearchResponse: SearchCommonListResponse? = null,
    val status: Status? = null
)
