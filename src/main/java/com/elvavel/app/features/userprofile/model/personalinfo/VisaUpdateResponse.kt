/*
 * Pairs the visa record returned by an update with its status.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import com.elvavel.app.base.model.common.Status

data class VisaUpdateResponse(
    val responseObject: VisaResponse?=null,
    val status: Status?=null
)
