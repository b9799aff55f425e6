/*
 * Wraps aligned objectives in a content list model with a status; both fields are read-only and
 * null by default.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class UnAlignedObjectiveResponse(
    val responseObject: CommonContentModelList<AlignedObjective>? = null,
    val status: Status? = null
)
