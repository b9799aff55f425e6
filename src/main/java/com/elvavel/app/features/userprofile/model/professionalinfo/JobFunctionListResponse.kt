/*
 * Envelope for a job function list reply, pairing the result object with a Status.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import com.elvavel.app.base.model.common.Status

data class JobFunctionListResponse(
    val responseObject: JobFunctionResponseObject? = null,
    val status: Status? = null
)
