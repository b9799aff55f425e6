/*
 * Pairs a CommonContentModelList of sticky notes with a response status, both nullable.
 */
package com.elvavel.app.features.stickynotes.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class StickyNoteResponse(
    val responseObject: CommonContentModelList<StickyNoteItem>? = null,
    val status: Status? = null
)
