/*
 * Holds one past search phrase as a SearchResponse subtype.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchHistoryResponse(
        override var docType: String? = null,
        override var name: String? = null,
        var searchPhrase: String?
) : SearchResponse()
