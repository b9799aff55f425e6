/*
 * Pairs a content list of objective details with a status; both default to null.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class ObjectiveListResponse(
    val responseObject: CommonContentModelList<OKRObjectiveDetailResponseObject>? = null,
    val status: Status? = null
)
