/*
 * Pairs a CommonContentModelList of ManagerReviewerListResponseObject entries with a Status; both
 * are nullable and default to null.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class ManagerReviewerListResponse(
        var responseObject: CommonContentModelList<ManagerReviewerListResponseObject>? = null,
        var status: Status? = null
)
