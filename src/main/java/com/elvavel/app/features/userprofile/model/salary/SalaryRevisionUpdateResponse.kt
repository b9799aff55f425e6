/*
 * Holds a response that pairs an optional SalaryRevisionRequestBody with a Status.
 */
package com.elvavel.app.features.userprofile.model.salary

import com.elvavel.app.base.model.common.Status

data class SalaryRevisionUpdateResponse(
    val responseObject: SalaryRevisionRequestBody? = null,
    val status: Status? = null
)
