/*
 * Pairs complaint detail data with a status; both are nullable and default to null.
 */
package com.elvavel.app.features.complaints.model.detail

import com.elvavel.app.base.model.common.Status

data class ComplaintDetailResponse (
    val responseObject: ComplaintDetailResponseObject? = null,

    val status: Status? = null

)
