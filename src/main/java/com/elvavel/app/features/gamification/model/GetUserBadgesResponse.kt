/*
 * Gson wrapper that reads the badge payload from the JSON key responseObject, alongside a status.
 */
package com.elvavel.app.features.gamification.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class GetUserBadgesResponse(
    @SerializedName("responseObject")
    val badgeResponseBean: GetBadgeResponseBean,
    val status: Status? = null
)
