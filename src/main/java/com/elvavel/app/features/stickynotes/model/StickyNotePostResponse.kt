/*
 * Pairs a single returned sticky note with its response status.
 */
package com.elvavel.app.features.stickynotes.model

import com.elvavel.app.base.model.common.Status

data class StickyNotePostResponse(
    val responseObject: StickyNoteItem? = null,
    val status: Status? = null
)
