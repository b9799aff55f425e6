/*
 * Abstract base that lets one list hold any search result type.
 */
package com.elvavel.app.features.globalSearch.model

abstract class SearchResponse {
    /**
     * Each subclass overrides both properties in its constructor.
     */
    abstract var docType: String?
    abstract var name: String?
}
