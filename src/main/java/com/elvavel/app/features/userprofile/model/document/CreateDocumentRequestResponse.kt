/*
 * Wraps one created document request object with its status, and both default to null.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.common.Status

data class CreateDocumentRequestResponse(

	var responseObject: CreateDocumentRequestResponseObject? = null,

	var status: Status? = null
)
