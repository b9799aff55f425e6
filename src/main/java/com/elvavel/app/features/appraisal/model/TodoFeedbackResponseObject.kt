/*
 * Holds one pending feedback entry: its cycle and instance with their start and end values,
 * contributor and user, manager and team details, status and suggestion deadlines, all as mutable
 * nullable properties.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.base.model.login.response.UserProfile
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * Every property defaults to null, so the class can be built with no arguments and any unset field
 * reads as null; equals and copy cover all listed properties.
 */
data class TodoFeedbackResponseObject(
    var anonymous: Boolean?= null,
    var contributorId: Long?=null,
    var cycleEndTime: Long?=null,
    var cycleId: Long?=null,
    var cycleName: String?=null,
    var cycleStartTime: Long?=null,
    var instanceEndDate: Long?=null,
    var instanceId: Long?=null,
    var instanceName: String?=null,
    var instanceStartDate: Long?=null,
    var managerDetail: UserProfile?=null,
    var name: String?=null,
    var questionnaireName: String?=null,
    var recurrence: Boolean?=null,
    var status: String?=null,
    var teamDetail: TeamResponseItem?=null,
    var trackingCode: String?=null,
    var userId: Long?=null,
    var userName: String?=null,
    var userProfileImg: String?=null,
    var employeeSuggestionCompleted: Boolean?=null,
    var employeeSuggestionLastDate: Long?=null,
    var managerConfirmationLastDate: Long?=null,
)
