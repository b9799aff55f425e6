/*
 * Wraps a save-reviewers result as a nullable Boolean alongside the shared Status.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.base.model.common.Status

data class SaveReviewersListResponse(
    var responseObject: Boolean? = null,
    var status:         Status?  = null
)
