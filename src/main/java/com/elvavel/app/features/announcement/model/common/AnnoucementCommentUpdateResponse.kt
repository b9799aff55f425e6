/*
 * Wraps the reply to a comment update: the updated comment and a status.
 */
package com.elvavel.app.features.announcement.model.common

import com.elvavel.app.base.model.common.Status

data class AnnoucementCommentUpdateResponse(

	var responseObject: AnnoucementCommentUpdateResponseObject? = null,

	var status: Status? = null
)
