/*
 * Pairs a status with a content list of document request objects, both nullable and defaulting to
 * null.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class DocumentRequestListResponse(
    var responseObject: CommonContentModelList<DocumentRequestListResponseObject>? = null,
    var status: Status? = null
)
