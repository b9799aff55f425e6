/*
 * Read-only pair of a CommonContentModelList of HuddleUserCheckInContentItem entries and a Status,
 * both null by default.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class HuddleUserCheckInResponse(
    val responseObject: CommonContentModelList<HuddleUserCheckInContentItem>? = null,
    val status: Status? = null
)
