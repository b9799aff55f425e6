/*
 * Describes a challenge search hit by overriding the shared docType and name of SearchResponse and
 * adding idea counts and creator data.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchChallengeResponse(
    override var docType: String? = null,
    override var name: String? = null,
    var challengeId: Long? = null,
    var desc: String? = null,
    var totalIdeaCount: Int? = null,
    var shortlistedIdeaCount: Int? = null,
    var instance: InstanceInfo? = null,
    var createdBy: CommonUserIdObj? = null,
    var collaborators: CollaboratorInfo? = null,
    var participants: CollaboratorInfo? = null
) : SearchResponse() {
}
