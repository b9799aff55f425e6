/*
 * Envelope for badge status: Gson fills badgeStatusResponseObject from the "responseObject" key,
 * alongside an optional status.
 */
package com.elvavel.app.features.gamification.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class GamificationBadgesStatusResponse(
    @SerializedName("responseObject") val badgeStatusResponseObject: BadgeStatusResponseObject,
    val status: Status? = null
)
