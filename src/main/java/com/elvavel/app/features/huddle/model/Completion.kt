/*
 * Holds a completion figure decoded by Gson from the JSON keys percentage, total and value, each
 * nullable.
 */
package com.elvavel.app.features.huddle.model

import com.google.gson.annotations.SerializedName

data class Completion(

	@field:SerializedName("percentage")
	val percentage: Double? = null,

	@field:SerializedName("total")
	val total: Long? = null,

	@field:SerializedName("value")
	val value: Long? = null
)
