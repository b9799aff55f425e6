/*
 * Pairs a page of emoji results with a status, both null by default.
 */
package com.elvavel.app.features.announcement.model.emoji

import com.elvavel.app.base.model.common.Status

data class EmojiResponse(
    val responseObject: EmojiResponseObject? = null,
    val status: Status? = null
)
