/*
 * Wraps a PinnedItemResponseObject with a Status, both nullable and null by default.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class PinnedItemResponse(
    val responseObject: PinnedItemResponseObject? = null,
    val status: Status? = null
)
