/*
 * Team search hit, built when docType is "TEAM"; unlike its siblings, its own fields are
 * read-only.
 */
package com.elvavel.app.features.globalSearch.model

data class SearchTeamResponse(
    override var docType: String? = null,
    override var name: String? = null,
    val teamId: Long? = null,
    val teamType: String? = null,
    val imgUrl: String? = null
) : SearchResponse()
