/*
 * A search hit that carries only the shared docType and name fields.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchCommonResponse(
    override var docType: String? = null,
    override var name: String? = null
) : SearchResponse() {

}
