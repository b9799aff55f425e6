/*
 * Holds a nullable list of sticky notes under a content field.
 */
package com.elvavel.app.features.stickynotes.model

data class StickyNoteResponseObject(
    val content: List<StickyNoteItem>? = null
)
