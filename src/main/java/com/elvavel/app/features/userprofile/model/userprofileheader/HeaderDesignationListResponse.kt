/*
 * Response wrapper carrying an optional list of HeaderValueObject entries plus an optional Status.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import com.elvavel.app.base.model.common.Status

data class HeaderDesignationListResponse(
    val responseObject: List<HeaderValueObject>? = null,
    val status: Status? = null
)
