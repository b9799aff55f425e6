/*
 * Response wrapper that pairs an objective detail payload with a Status.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.common.Status

data class OKRObjectiveDetailResponse(
    val responseObject: OKRObjectiveDetailResponseObject? = null,
    val status: Status? = null
)
