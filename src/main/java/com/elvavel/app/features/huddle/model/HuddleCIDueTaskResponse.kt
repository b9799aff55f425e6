/*
 * JSON envelope whose responseObject is one HuddleUserCheckInContentItem, paired with a Status;
 * either is null when absent.
 */
package com.elvavel.app.features.huddle.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class HuddleCIDueTaskResponse(

	@field:SerializedName("responseObject")
	val responseObject: HuddleUserCheckInContentItem? = null,

	@field:SerializedName("status")
	val status: Status? = null
)
