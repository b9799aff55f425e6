/*
 * Decoded reply for one recognition item: the item read from the JSON key responseObject and a
 * status, each null when missing.
 */
package com.elvavel.app.features.recognize.model.getRecognitionItem

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem

data class RecognizeDetailResponse(

	@field:SerializedName("responseObject")
	val responseObject: RecognizeListItem? = null,

	val status: Status? = null
)
