package com.elvavel.app.features.jobs.model.jobfunction

import com.elvavel.app.base.model.common.Status

/**
 * Represents a response containing a list of job functions.
 *
 * @property responseObject List of [JobFunctionResponseObjectItem], each representing an individual job function.
 * @property status API response status as a [Status] object.
 */
data class JobFunctionResponse(
    val responseObject: List<JobFunctionResponseObjectItem>? = null,
    val status: Status? = null
)
