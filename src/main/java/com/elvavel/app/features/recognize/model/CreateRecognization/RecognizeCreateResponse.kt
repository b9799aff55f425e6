/*
 * Gson fills recognizeList from the "responseObject" key and status from its own key, leaving null
 * whatever is absent.
 */
package com.elvavel.app.features.recognize.model.CreateRecognization

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem

data class RecognizeCreateResponse(
	@SerializedName("responseObject")
	val recognizeList: List<RecognizeListItem>? = null,
	val status: Status? = null
)
