/*
 * Applicant search result extending SearchResponse: it overrides the inherited docType and name
 * and adds contact and application fields.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchApplicantResponse (
    override var docType: String? = null,
    override var name: String? = null,
    var id: Long? = null,
    var extId: String? = null,
    var email: String? = null,
    var contactNumber: String? = null,
    var appliedFor: String? = null,
    var appliedOn: Long? = null,
    var status: String? = null,
): SearchResponse()
