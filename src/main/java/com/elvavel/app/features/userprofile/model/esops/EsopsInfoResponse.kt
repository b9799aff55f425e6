/*
 * Pairs an EsopsInfoResponseObject payload with a Status, and both may be null.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.base.model.common.Status

data class EsopsInfoResponse(

	val responseObject: EsopsInfoResponseObject? = null,

	val status: Status? = null,
)
