/*
 * Gson-decoded dashboard stats with four nullable parts (blocked, checkIn, objectiveMet and
 * sentiment); a missing JSON key leaves its part null.
 */
package com.elvavel.app.features.huddle.model

import com.google.gson.annotations.SerializedName

data class DashboardStatsResponse(

	@field:SerializedName("blocked")
	val blocked: Blocked? = null,

	@field:SerializedName("checkIn")
	val checkIn: CheckIn? = null,

	@field:SerializedName("objectiveMet")
	val objectiveMet: ObjectiveMet? = null,

	@field:SerializedName("sentiment")
	val sentiment: Sentiment? = null
)
