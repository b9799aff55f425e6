/*
 * Pairs a status with a DocumentListResponseObject, and both are nullable and mutable.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.common.Status

data class CreateDocumentResponse(

	var responseObject: DocumentListResponseObject? = null,

	var status: Status? = null
)
