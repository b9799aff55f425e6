/*
 * A completion message with text, an image URL and a custom flag, all nullable.
 */
package com.elvavel.app.features.teamHum.model

data class CompletionMsg(
    val imageUrl: String? = null,
    val isCustom: Boolean? = null,
    val text: String? = null
)
