/*
 * Pairs a single ReviewerListResponseObject with a Status; both are nullable and default to null.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.base.model.common.Status

data class ReviewerListResponse(
        var responseObject: ReviewerListResponseObject? = null,
        var status: Status? = null
)
