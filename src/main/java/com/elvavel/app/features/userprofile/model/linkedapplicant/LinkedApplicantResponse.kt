/*
 * Wraps the linked applicant reply: an optional response object and an optional status.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import com.elvavel.app.base.model.common.Status

data class LinkedApplicantResponse(
    val responseObject    : LinkedApplicantResponseObject? = null,
    val status            : Status? = null
)
