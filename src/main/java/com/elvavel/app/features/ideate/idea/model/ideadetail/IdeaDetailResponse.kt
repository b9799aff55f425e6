/*
 * Holds a decoded idea-detail reply: Gson fills ideaDetailRO from the JSON "responseObject" key,
 * and both fields stay null when absent.
 */
package com.elvavel.app.features.ideate.idea.model.ideadetail

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class IdeaDetailResponse(

	@field:SerializedName("responseObject")
	val ideaDetailRO: IdeaDetailRO? = null,

	val status: Status? = null
)
