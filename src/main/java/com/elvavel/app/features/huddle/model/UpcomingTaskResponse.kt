package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

/**
 * One page of a check-in's upcoming task check-ins (the board's "upcoming" column).
 */
data class UpcomingTaskResponse(var responseObject: CommonContentModelList<TaskCheckInsItem>? = null,

                                var status: Status? = null)
