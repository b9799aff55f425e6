/*
 * Wraps one page of linked applicant search results together with a status, and both may be null.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import androidx.annotation.Keep

import com.elvavel.app.base.model.common.Status

@Keep
data class LinkedApplicantSearchResponse(
    val responseObject: LinkedApplicantSearchResponseObject? = null,
    val status: Status? = null
)
