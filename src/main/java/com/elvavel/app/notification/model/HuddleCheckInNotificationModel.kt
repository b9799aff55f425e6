/*
 * Notification data for a huddle check-in; checkInState and lastNudgeTimestamp may be reassigned,
 * while the rest are fixed at construction.
 */
package com.elvavel.app.notification.model

import com.elvavel.app.features.huddle.model.Reactions
import com.elvavel.app.huddle.types.ObjectiveStatus

data class HuddleCheckInNotificationModel(
    val id: Long? = null,
    val commentCount: Int? = null,
    val reactions: Reactions? = Reactions(),
    var checkInState: ObjectiveStatus? = null,
    var lastNudgeTimestamp: Long? = null
) {
}
