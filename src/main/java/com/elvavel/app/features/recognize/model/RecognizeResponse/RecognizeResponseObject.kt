/*
 * Holds a page of recognition results from Gson, with the item list taken from the JSON "content"
 * key plus three nullable counts.
 */
package com.elvavel.app.features.recognize.model.RecognizeResponse

import com.google.gson.annotations.SerializedName

data class RecognizeResponseObject(

    @SerializedName("totalNumber")
	val totalNumber: Int? = null,

    @SerializedName("content")
	val recognizeList: List<RecognizeListItem?>? = null,

	@SerializedName("numberOfResults")
	val numberOfResults: Int? = null,

    @SerializedName("totalElements")
	val totalElements: Int? = null,

)
