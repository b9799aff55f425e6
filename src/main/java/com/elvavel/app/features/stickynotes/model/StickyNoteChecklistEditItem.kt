/*
 * Mutable done flag and description pair, with no Parcel support.
 */
package com.elvavel.app.features.stickynotes.model

data class StickyNoteChecklistEditItem(
    var done: Boolean? = null,
    var desc: String? = null
)
