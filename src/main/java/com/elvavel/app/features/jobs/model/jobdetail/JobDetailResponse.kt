/*
 * Pairs one job's detail object with a status; both default to null.
 */
package com.elvavel.app.features.jobs.model.jobdetail

import androidx.annotation.Keep
import com.elvavel.app.base.model.common.Status

@Keep
data class JobDetailResponse(
    val responseObject: JobDetailResponseObject? = null,
    val status: Status? = null
)
