/*
 * Wraps a session payload with a Status, and either may be absent.
 */
package com.elvavel.app.base.model.login.response

import com.elvavel.app.base.model.common.Status

data class UserSessionApiResponse(
    val status: Status?=null,
    val content: UserSessionApiResponseObject?=null
)
