/*
 * Pairs a CommonContentModelList of HuddleInfoModel search results with a Status. Both default to
 * null.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class HuddleSearchResponseObject(
    var responseObject: CommonContentModelList<HuddleInfoModel>? = null,
    var status: Status? = null
)
