/*
 * Wraps a manager-list reply: an optional payload and an optional status.
 */
package com.elvavel.app.features.userprofile.model.managerlist

import com.elvavel.app.base.model.common.Status

data class ProjectManagerListResponse(
    val responseObject: ProjectManagerResponseObject? = null,
    val status: Status? = null
)
