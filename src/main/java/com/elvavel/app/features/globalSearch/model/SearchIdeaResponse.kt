/*
 * Holds one idea result from global search: id, description, creator, challenge name and
 * collaborators.
 */
package com.elvavel.app.features.globalSearch.model

/**
 * All fields default to null, so an empty constructor call is valid.
 */
data class SearchIdeaResponse(
        override var docType: String? = null,
        override var name: String? = null,
        var ideaId: Long? = null,
        var desc: String? = null,
        var createdBy: CommonUserIdObj? = null,
        var taggedToChallengeName: String? = null,
        var collaborators: CollaboratorInfo? = null

) : SearchResponse()
