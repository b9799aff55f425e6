/*
 * Pairs an optional first collaborator with an optional count, both defaulting to null.
 */
package com.elvavel.app.features.globalSearch.model

data class CollaboratorInfo(
    var firstCollaborator: CommonUserIdObj? = null,
    var collaboratorCount: Int? = null
)
