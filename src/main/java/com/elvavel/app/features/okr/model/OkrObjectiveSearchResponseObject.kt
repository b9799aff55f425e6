/*
 * Wraps objective search items in a content list model, paired with a status; both fields default
 * to null.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class OkrObjectiveSearchResponseObject(
    var responseObject: CommonContentModelList<OkrObjectiveSearchItem>? = null,
    var status: Status? = null
)
