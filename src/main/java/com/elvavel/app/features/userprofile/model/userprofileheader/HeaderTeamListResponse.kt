/*
 * Response wrapper whose payload is a HeaderTeamContent object rather than a bare list.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import com.elvavel.app.base.model.common.Status

data class HeaderTeamListResponse(
    val responseObject: HeaderTeamContent? = null,
    val status: Status? = null
)
