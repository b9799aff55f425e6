/*
 * Pairs a Status with a CommonContentModelList of HistoryResponseObject entries; both default to
 * null.
 */
package com.elvavel.app.features.userprofile.model.customtables

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class HistoryResponse(
    var responseObject: CommonContentModelList<HistoryResponseObject>? = null,
    var status: Status? = null

)
