/*
 * The Moshi-generated adapter decodes one instance's id, its start and end dates, and two weighted
 * averages. Every field is nullable and defaults to null when its key is absent.
 */
package com.elvavel.app.features.userprofile.model.appraisal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstancesItem(

	@Json(name = "instanceId")
	val instanceId: Long? = null,

	@Json(name = "endDate")
	val endDate: Long? = null,

	@Json(name = "instanceWeightedAverage")
	val instanceWeightedAverage: Double? = null,

	@Json(name = "startDate")
	val startDate: Long? = null,

	@Json(name = "userWeightedAverage")
	val userWeightedAverage: Double? = null
)
