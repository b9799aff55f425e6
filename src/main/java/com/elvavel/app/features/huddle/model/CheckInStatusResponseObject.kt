/*
 * Pairs a check-in content item with a Status; unlike the sibling wrappers, both fields are var
 * and reassignable.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.common.Status

data class CheckInStatusResponseObject(
    var responseObject : HuddleUserCheckInContentItem? = null,
    var status: Status? = null
)
