/*
 * Describes one pending appraisal entry: instance and cycle ids and names, user, contributor,
 * manager profile, start and end values, recurrence and anonymity flags, and a status string.
 */
package com.elvavel.app.features.appraisal.model.getlist

import com.elvavel.app.base.model.login.response.UserProfile

/**
 * Every field is nullable with a null default, so callers must handle null for any key the reply
 * omits.
 */
data class ContentItem(
    val instanceName: String? = null,
    val contributorId: Long? = null,
    val cycleId: Long? = null,
    val trackingCode: String? = null,
    val userName: String? = null,
    val userId: Long? = null,
    val recurrence: Boolean? = null,
    val instanceId: Long? = null,
    val managerDetail: UserProfile? = null,
    val instanceStartDate: Long? = null,
    val anonymous: Boolean? = null,
    val instanceEndDate: Long? = null,
    val userProfileImg: String? = null,
    val cycleName: String? = null,
    val questionnaireName: String? = null,
    val status: String? = null
)
