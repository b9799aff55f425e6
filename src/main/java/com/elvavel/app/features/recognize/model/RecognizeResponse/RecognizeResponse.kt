/*
 * Wraps a recognition response parsed by Gson: the payload under "responseObject" and a Status
 * under "status".
 */
package com.elvavel.app.features.recognize.model.RecognizeResponse

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class RecognizeResponse(

    @SerializedName("responseObject")
	val responseObject: RecognizeResponseObject? = null,

    @SerializedName("status")
	val status: Status? = null
)
