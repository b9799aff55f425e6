/*
 * Wraps a list of idea boards and a status. The list and its entries may all be null.
 */
package com.elvavel.app.features.ideate.idea.model.getchallenge

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard

data class GetChallengeResponse(
	val responseObject: List<IdeaBoard?>? = null,
	val status: Status? = null
)
