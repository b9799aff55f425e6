/*
 * Pairs a nullable status with a nullable, mutable list of DocumentListResponseObject entries.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.common.Status

import java.util.ArrayList

data class DocumentListResponse(
    var responseObject: ArrayList<DocumentListResponseObject>? = null,
    var status: Status? = null
)
