/*
 * Bundles the goals, complaint, idea, attendance and OKR configuration models into one object; any
 * of them may be null.
 */
package com.elvavel.app.base.model.login.response

data class CustomerSettings(
    val goalsConfigModel: GoalsConfigModel? = null,
    val complaintConfigModel: ComplaintConfigModel? = null,
    val ideaConfigModel: IdeaConfigModel? = null,
    val attendanceConfig: AttendanceConfigModel? = null,
    val okrConfig: OKRConfigModel? = null
)
