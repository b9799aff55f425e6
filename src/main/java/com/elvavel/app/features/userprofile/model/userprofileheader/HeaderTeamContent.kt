/*
 * Wraps an optional list of non-null HeaderValueItem entries under content.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

data class HeaderTeamContent(
    val content: List<HeaderValueItem>? = null
)
