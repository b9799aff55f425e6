/*
 * Groups timeline entries with a total duration, both null by default.
 */
package com.elvavel.app.features.timesheets.model

import java.util.ArrayList

data class TimeLineResponseObject(
    var timelineModelList: ArrayList<TimelineModel>? = null,
    var totalDuration: Long? = null
)
