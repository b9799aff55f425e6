/*
 * Wraps a list of AlignedObjective in a CommonContentModelList alongside a Status; both fields are
 * nullable.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class AlignedObjectiveResponseObject(
    var responseObject: CommonContentModelList<AlignedObjective>? = null,
    var status: Status? = null
)
