/*
 * Carries an updated comment's entity id and text, either possibly absent.
 */
package com.elvavel.app.features.announcement.model.common

data class AnnoucementCommentUpdateResponseObject(

	var entityId: String? = null,

	var text: String? = null
)
