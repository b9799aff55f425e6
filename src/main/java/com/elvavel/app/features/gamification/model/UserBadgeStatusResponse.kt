/*
 * Pairs the badge response object with a Status; either may be null.
 */
package com.elvavel.app.features.gamification.model

import com.elvavel.app.base.model.common.Status

data class UserBadgeStatusResponse(
    val responseObject: UserBadgeResponseObject? = null,
    val status: Status? = null

)
