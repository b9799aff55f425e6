/*
 * Pairs a content list of feedback entries with a status; both are mutable and start as null.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class OfferFeedBackResponse(
    var responseObject: CommonContentModelList<FeedbackContent>? = null,
    var status: Status? = null
)
