/*
 * Wraps a page of complaints together with a status; either part may be null.
 */
package com.elvavel.app.features.complaints.model.complaintListResponse

import com.elvavel.app.base.model.common.Status

data class ComplaintListResponseObject(

    val responseObject: ComplaintListResponse? = null,
    val status: Status? = null
)
