/*
 * Wraps the list of profile tabs and a Status; either may be null.
 */
package com.elvavel.app.features.userprofile.model.tabresponse

import com.elvavel.app.base.model.common.Status

data class UserProfileTabResponse(
    var responseObject: UserProfileTabResponseObject? = null,
    var status: Status? = null,
)
