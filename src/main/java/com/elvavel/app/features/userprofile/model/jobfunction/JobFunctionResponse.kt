/*
 * Wraps a job function reply: an optional page object and an optional status.
 */
package com.elvavel.app.features.userprofile.model.jobfunction

import com.elvavel.app.base.model.common.Status

data class JobFunctionResponse(
    val responseObject    : JobFunctionResponseObject? = null,
    val status            : Status? = null
)
