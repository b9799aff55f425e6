/*
 * Holds one emoji's image URL, name and id, each null by default.
 */
package com.elvavel.app.features.announcement.model.emoji

data class EmojiContentItem(
    val imageUrl: String? = null,
    val name: String? = null,
    val id: Long? = null
)
