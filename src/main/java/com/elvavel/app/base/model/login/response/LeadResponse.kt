/*
 * Wraps a Boolean result and status; the result defaults to false.
 */
package com.elvavel.app.base.model.login.response

import com.elvavel.app.base.model.common.Status

data class LeadResponse(
    val responseObject: Boolean? = false,
    val status: Status? = null
)
