/*
 * Pairs the reporting-manager result with a shared Status; either may be null.
 */
package com.elvavel.app.features.userprofile.model.reportingmanagerresponse

import com.elvavel.app.base.model.common.Status

data class ReportingManagerResponse(

	val responseObject: ReportingManagerResponseObject? = null,

	val status: Status? = null
)
