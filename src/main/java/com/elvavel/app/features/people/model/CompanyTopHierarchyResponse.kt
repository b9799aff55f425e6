/*
 * Response wrapper pairing a nullable list of reporting managers with a nullable status.
 */
package com.elvavel.app.features.people.model

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.user.ReportingManager

data class CompanyTopHierarchyResponse(
    val responseObject: List<ReportingManager?>? = null,
    val status: Status? = null
)
