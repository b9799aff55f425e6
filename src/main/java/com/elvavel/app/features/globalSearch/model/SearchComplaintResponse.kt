/*
 * Describes a complaint search hit, whose own fields are read-only vals while docType and name
 * stay mutable overrides.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchComplaintResponse(
    override var docType: String? = null,
    override var name: String? = null,
    val id: Long? = null,
    val description: String? = null,
    val createdBy: CommonUserIdObj? = null,
    val anonymous: String? = null,
    val status: String? = null,
    val createdOn: Long? = null
) : SearchResponse() {
}
