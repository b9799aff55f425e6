/*
 * Pairs one RecognitionListResponseObject with a shared Status; either may be null.
 */
package com.elvavel.app.features.userprofile.model.recognitionresponse

import com.elvavel.app.base.model.common.Status

data class RecognitionListResponse(

	val responseObject: RecognitionListResponseObject? = null,

	val status: Status? = null
)
