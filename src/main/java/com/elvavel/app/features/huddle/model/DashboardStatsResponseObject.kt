/*
 * JSON envelope with dashboard stats under responseObject beside a Status; either is null if its
 * key is absent.
 */
package com.elvavel.app.features.huddle.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class DashboardStatsResponseObject(

	@field:SerializedName("responseObject")
	val responseObject: DashboardStatsResponse? = null,

	@field:SerializedName("status")
	val status: Status? = null
)
