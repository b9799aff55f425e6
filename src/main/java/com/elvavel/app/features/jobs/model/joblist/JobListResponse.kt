package com.elvavel.app.features.jobs.model.joblist

import com.elvavel.app.base.model.common.Status

/**
 * Represents the response for a job list query.
 *
 * @property responseObject Contains paginated job list results inside [JobListResponseObject].
 * @property status API response status as [Status].
 */
data class JobListResponse(
    val responseObject: JobListResponseObject? = null,
    val status: Status? = null
)
