/*
 * Pairs the idea home counts with a status; either may be null.
 */
package com.elvavel.app.features.ideate.idea.model.count

import com.elvavel.app.base.model.common.Status

data class IdeaCountResponse(
	val responseObject: IdeaHomeCountRO? = null,
	val status: Status? = null
)
