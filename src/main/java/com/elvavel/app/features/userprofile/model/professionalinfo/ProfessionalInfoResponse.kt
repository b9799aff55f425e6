/*
 * Wraps a professional-info response object with its status; both default to null.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import com.elvavel.app.base.model.common.Status

data class ProfessionalInfoResponse(
    val responseObject: ProfessionalInfoResponseObject? = null,
    val status: Status? = null
)
