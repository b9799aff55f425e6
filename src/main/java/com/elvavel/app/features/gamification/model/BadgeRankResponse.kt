/*
 * Response wrapper in which the JSON responseObject key fills badgeRankResponse, next to a Status.
 */
package com.elvavel.app.features.gamification.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class BadgeRankResponse(

	@SerializedName("responseObject")
	val badgeRankResponse: BadgeRankResponseObject? = null,
	val status: Status? = null
)
