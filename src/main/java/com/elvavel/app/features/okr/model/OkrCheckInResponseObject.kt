/*
 * Wraps a check-in result with a status; either may be null.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.common.Status

data class OkrCheckInResponseObject(
    var responseObject: OkrCheckInResponse? = null,
    var status: Status? = null
)
