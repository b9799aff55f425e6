package com.elvavel.app.features.huddle.model

import android.os.Parcelable
import com.elvavel.app.huddle.types.ReportType
import kotlinx.android.parcel.Parcelize

/**
 * What a huddle check-in list shows. With a type, the dashboard query runs for that scope, day
 * (yyyy-MM-dd), team and huddle; without one, a user's own check-ins between startDate and
 * endDate (yyyy-MM-dd). Sent to HuddleCheckInListActivity in the "content" extra.
 */
@Parcelize
data class UserCheckInParams(
    var type: ReportType? = null,
    var date: String? = null,
    var teamIds: Long? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var huddleId: Long? = null
) : Parcelable
