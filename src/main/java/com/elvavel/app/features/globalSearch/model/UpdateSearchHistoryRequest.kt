/*
 * Payload holding a single nullable search phrase, which is null when omitted.
 */
package com.elvavel.app.features.globalSearch.model

data class UpdateSearchHistoryRequest(
    var searchPhrase: String? = null
)
