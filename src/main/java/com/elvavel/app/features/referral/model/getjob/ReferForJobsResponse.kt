/*
 * Wraps a nullable list of job items together with a Status.
 */
package com.elvavel.app.features.referral.model.getjob

import com.elvavel.app.base.model.common.Status

data class ReferForJobsResponse(
    val responseObject: List<ReferForJobsROItem>? = null,
    val status: Status? = null
)
