/*
 * Holds one person's profile fields (contact, role, team, pay, tenure and personal details) as an
 * immutable data class, with equality, copy and destructuring generated from the properties. Every
 * property is nullable and defaults to null, so an instance can be built from any subset of named
 * arguments.
 */
package com.elvavel.app.features.userprofile.model.userslist

import com.elvavel.app.base.model.common.JobFunction
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.base.model.user.UserTeamItem
import com.elvavel.app.features.appraisal.model.getquestionaire.Location

/**
 * reportingManager and projectManager share the ReportingManager type. Each list may be null and
 * may also hold null elements, so readers must check both levels.
 */
data class UsersListContentItem(
	val reportingManager: ReportingManager? = null,
	val userTeam: List<UserTeamItem?>? = null,
	val userCustomAttributeModelList: List<UserCustomAttributeModelListItem?>? = null,
	val name: String? = null,
	val jobDescription: String? = null,
	val profileImg: String? = null,
	val userRole: List<UserRoleItem?>? = null,
	val userId: Long? = null,
	val createdOn: Long? = null,
	val email: String? = null,
	val status: String? = null,
	val tenureModel: TenureModel? = null,
	val dateOfJoining: Long? = null,
	val tenure: Int? = null,
	val userDesignation: String? = null,
	val salary: Long? = null,
	val phoneNumber: String? = null,
	val salaryDenomination: String? = null,
	val location: Location? = null,
	val secondaryEmail: String? = null,
	val inProjectSince: Long? = null,
	val employeeId: String? = null,
	val personalPhoneNumber: String? = null,
	val personalEmail: String? = null,
	val commonInterests: List<String?>? = null,
	val commonSkills: List<String?>? = null,
	val bloodGroup: String? = null,
	val anniversaryDate: Long? = null,
	val jobFunction: JobFunction? = null,
	val employeeType: String? = null,
	val payGrade: String? = null,
	val currentProjectTeam: String? = null,
	val projectManager: ReportingManager? = null,
)
