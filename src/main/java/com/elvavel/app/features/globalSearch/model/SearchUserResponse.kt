/*
 * User search hit, parsed when docType is "USER"; all fields may be null, but reportingManager has
 * no default, so direct construction must pass it.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchUserResponse(
    override var docType: String? = null,
    override var name: String? = null,
    var userId: Long? = null,
    var email: String? = null,
    var designation: String? = null,
    var teamName: String? = null,
    var jobFunction: String? = null,
    var imgUrl: String? = null,
    var location: String? = null,
    var status: String? = null,
    var reportingManager: CommonUserIdObj?,
) : SearchResponse()
