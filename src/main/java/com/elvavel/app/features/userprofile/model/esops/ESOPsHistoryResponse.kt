/*
 * Wraps one ESOPs history page together with a Status value.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.base.model.common.Status

data class ESOPsHistoryResponse(

	val responseObject: ESOPsHistoryResponseObject? = null,

	val status: Status? = null
)
