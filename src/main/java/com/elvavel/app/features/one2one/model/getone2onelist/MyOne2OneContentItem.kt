/*
 * Holds one entry of a One2One list: the user, team and reporting manager as UserWithId, plus a
 * count, status strings, pending text and Long dueOn/lastO2O values.
 */
package com.elvavel.app.features.one2one.model.getone2onelist

import com.elvavel.app.base.model.common.UserWithId

data class MyOne2OneContentItem(
    val dueOn: Long? = null,
    val isLinkedToAppraisal: Boolean? = null,
    val lastO2O: Long? = null,
    val lastO2OStatus: String? = null,
    val nextO2OStatus: String? = null,
    val numberOfO2O: Int? = null,
    val pendingOnText: String? = null,
    val userInfo: UserWithId? = null,
    val teamInfo: UserWithId? = null,
    val reportingManager: UserWithId? = null,
)
