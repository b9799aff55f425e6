/*
 * Wraps a header response with an optional response object and status, both null by default.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import com.elvavel.app.base.model.common.Status

data class UserProfileHeaderResponse(
    val responseObject: UserProfileHeaderResponseObject? = null,
    val status: Status? = null
)
