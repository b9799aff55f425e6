/*
 * Wraps a CommonContentModelList of possibly null team stats entries together with a response
 * status.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class TeamStatsResponseObject(
    var responseObject: CommonContentModelList<TeamStatsResponse?>? = null,
    var status: Status? = null
)
