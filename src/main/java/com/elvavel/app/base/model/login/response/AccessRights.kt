package com.elvavel.app.base.model.login.response

import com.google.gson.annotations.SerializedName

/**
 * The user's rights as the login and user-session responses give them. Each right is a list; a
 * right counts as held when its list is non-null and non-empty.
 */
data class AccessRights(
	val announcementLead: List<String>? = null,
	val announcementManage: List<String>? = null,
	val announcementOwner: List<String>? = null,
	val candidateManageDetailsAdmin: List<String>? = null,
	// the complaint screens read the stored rights as a map under this key
	@SerializedName(value = "COMPLAINT_SUPER_USER", alternate = ["complaintSuperUser"])
	val complaintSuperUser: List<String>? = null,
	val goalsAdmin: List<String>? = null,
	val goalsLead: List<String>? = null,
	val goalsUser: List<String>? = null,
	val hiringManager: List<String>? = null,
	val leaveAdmin: List<String>? = null,
	val leaveLead: List<String>? = null,
	val manageHuddleAdmin: List<String>? = null,
	val manageHuddleLead: List<String>? = null,
	val manageHuddleUser: List<String>? = null,
	val manageIdeaBoard: List<String>? = null,
	val manageOkrAdmin: List<String>? = null,
	val manageOkrLead: List<String>? = null,
	val manageOkrUser: List<String>? = null,
	val one2OneAdmin: List<String>? = null,
	val one2OneLead: List<String>? = null,
	val one2OneUser: List<String>? = null,
	val profileAdmin: List<String>? = null,
	val readIdeaBoard: List<String>? = null,
	val readWriteIdeaBoard: List<String>? = null,
	val readWriteRecognition: List<String>? = null,
	val talentMetricsAdmin: List<String>? = null,
	val talentMetricsLead: List<String>? = null,
	val taskAdmin: List<String>? = null,
	val teamViewAttendance: List<String>? = null,
	val viewShiftRosterReports: List<String>? = null
)
